package com.prisanex.app.activity

import analytics.Analytics
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.download.MediaStorage
import app.ui2.ControlDownloadKeyJob
import app.ui2.ControlDownloadStartJob
import app.ui2.ControlDownloadStatusJob
import app.wallpaper.ui.TargetCallback
import com.bumptech.glide.Glide
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.GradientTextView
import databinding.ControlDownloadBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads a control-center theme (EXTRA_CONTROL) and unpacks its package into the control
 * folder; once the theme is there, ControlActivity previews and applies it.
 */
class ControlDownloadActivity : BaseActivity() {

    lateinit var binding: ControlDownloadBinding
    lateinit var control: SourceBrief
    /** Set when a download is enqueued, so a second tap does not start another one. */
    var isStarting = false
    var isResetting = false
    /** Set once the theme's folder is found; the button then opens ControlActivity. */
    var isDownloaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brief = intent?.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        // Returns before any view is set up for a brief without a key or package URL.
        if (brief == null || brief.key.isNullOrEmpty() || brief.packageUrl.isNullOrEmpty()) {
            finish()
            return
        }
        control = brief

        val view = layoutInflater.inflate(R.layout.activity_control_download, null, false)
        binding = ControlDownloadBinding().apply {
            root = view
            toolbar = view.findViewById(R.id.toolbar)
            statusText = view.findViewById(R.id.download)
            previewImage = view.findViewById(R.id.preview_image)
            bitmapView = view.findViewById(R.id.bitmap_view)
            loadingView = view.findViewById(R.id.loading)
        }
        setContentView(view)
        (binding.toolbar as Toolbar).setNavigationOnClickListener { finish() }
        Glide.with(this).load(control.previewShort ?: control.thumb).into(binding.previewImage as ImageView)
        Glide.with(this).asBitmap().load(control.previewShort ?: control.thumb).into(TargetCallback<Bitmap>(this, 5))
        (binding.statusText as GradientTextView).setOnClickListener {
            if (isDownloaded) openControl() else refreshDownload()
        }

        val bundle = Bundle()
        bundle.putString("from", intent.getStringExtra("from"))
        Analytics.logEvent(bundle, "A_Co_Download_onCreate")
    }

    override fun onResume() {
        super.onResume()
        // The check runs again on every resume, off the main thread.
        lifecycleScope.launch(Dispatchers.IO, block = ControlDownloadKeyJob(this))
    }

    /** Starts the download unless one is under way; the result comes back through ControlDownloadStartCallback. */
    fun refreshDownload() {
        if (isStarting) return
        isResetting = false
        (binding.statusText as GradientTextView).isEnabled = false
        (binding.statusText as GradientTextView).text = "0%"
        Analytics.logEvent("A_Co_Download_DownLoad_onClick")
        lifecycleScope.launch(Dispatchers.IO) { runDownload(this@ControlDownloadActivity, null) }
    }

    /**
     * True when the theme's folder exists under the control folder; the button then turns into
     * the way on to ControlActivity (on the main thread).
     */
    suspend fun checkKeyAvailable(key: String): Boolean {
        try {
            val dir = MediaStorage.getControlFile(this, key)
            if (key.isEmpty() || !dir.exists() || !dir.isDirectory) return false
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
        withContext(Dispatchers.Main, ControlDownloadStatusJob(this))
        return true
    }

    fun openControl() {
        val newIntent = Intent(this, ControlActivity::class.java)
        newIntent.putExtra("EXTRA_CONTROL", control)
        startActivity(newIntent)
        finish()
    }

    companion object {
        /** Downloads [source] (the screen's theme when null) into control/<key>.zip. */
        @JvmStatic
        suspend fun runDownload(activity: ControlDownloadActivity, source: SourceBrief?): Any? {
            val brief = source ?: activity.control
            val key = brief.key ?: ""
            val zipPath = MediaStorage.getControlDirPath(activity) + key + ".zip"
            coroutineScope { ControlDownloadStartJob(activity, key, brief.packageUrl ?: "", zipPath).invoke(this) }
            return Unit
        }
    }
}
