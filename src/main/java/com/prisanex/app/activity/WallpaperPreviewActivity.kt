/*
 * Previews a wallpaper that arrives as a serializable SourceBrief extra and loads its thumbnail
 * with Glide. onCreate builds the binding from the required views, then closes the screen early if
 * the extra or its key is missing. It starts FetchManager, which onDestroy releases again, and
 * pushes the toolbar below the status bar. Back, image and apply clicks go to
 * WallpaperPreviewClickListener with codes 0 to 2. The companion's suspend function checks for a
 * prepared DIY file. If one exists, it returns that file's path as the activity result and
 * finishes the activity on the main thread.
 */
package com.prisanex.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.download.FetchManager
import app.download.MediaStorage
import app.ui2.WallpaperPreviewClickListener
import databinding.WallpaperPreviewBinding
import com.bumptech.glide.Glide
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WallpaperPreviewActivity : BaseActivity() {

    /**
     * Later code reaches the views only through this object's numbered slots, casting each one to
     * its view type.
     */
    lateinit var binding: WallpaperPreviewBinding
    /**
     * Set only after the intent check passes; when onCreate finishes early it stays uninitialized.
     */
    lateinit var wallpaper: SourceBrief
    private val edgeToEdge = true

    /**
     * Always returns true because edgeToEdge is a constant val.
     */
    fun isEdgeToEdge(): Boolean = edgeToEdge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_wallpaper_preview, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val applyButton = ViewBindings.findChildViewById(view, R.id.preview_apply) as GradientBackgroundTextView?
            ?: throw missingView(R.id.preview_apply)
        val progressBar = ViewBindings.findChildViewById(view, R.id.wallpaper_loading) as ProgressBar?
            ?: throw missingView(R.id.wallpaper_loading)
        val backgroundImage = ViewBindings.findChildViewById(view, R.id.wallpaper_apply) as ImageView?
            ?: throw missingView(R.id.wallpaper_apply)
        val toolbarView = ViewBindings.findChildViewById(view, R.id.wallpaper_toolbar) as Toolbar?
            ?: throw missingView(R.id.wallpaper_toolbar)
        val previewImage = ViewBindings.findChildViewById(view, R.id.finish_wallpaper) as ImageView?
            ?: throw missingView(R.id.finish_wallpaper)
        val layout = view as ConstraintLayout
        binding = WallpaperPreviewBinding(layout, applyButton, progressBar, backgroundImage, toolbarView, previewImage)
        setContentView(layout)

        // The safe cast turns a missing or differently typed extra into null instead of throwing.
        val brief = intent?.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief
        val key = brief?.key
        // A null brief, a null key or an empty key ends the activity here. A key made only of
        // spaces still passes.
        if (brief == null || key.isNullOrEmpty()) {
            finish()
            return
        }
        wallpaper = brief
        // Initialized with the application context; onDestroy calls the matching release.
        FetchManager.initialize(applicationContext)
        // Keep the toolbar below the status bar
        val toolbar = binding.fourth as Toolbar
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Converts 24dp to pixels for the current density, then truncates; at density 3.0 this
        // gives 72px.
        val desiredBottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            resources.displayMetrics
        ).toInt()
        // Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when no
        // such resource exists, which the next check maps to a height of 0.
        val resourceId = this@WallpaperPreviewActivity.resources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        val result = if (resourceId > 0) {
            this@WallpaperPreviewActivity.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        // Uses the larger of the two values: with 72px and a 63px status bar the margin is 72px.
        // With no status bar resource it is 72px as well.
        params.topMargin = if (desiredBottomMargin >= result) desiredBottomMargin else result
        toolbar.layoutParams = params
        (binding.fourth as Toolbar).setNavigationOnClickListener(WallpaperPreviewClickListener(this, DEFAULT_VALUE5))
        (binding.first as ImageView).setOnClickListener(WallpaperPreviewClickListener(this, 1))

        (binding.second as GradientBackgroundTextView).setOnClickListener(WallpaperPreviewClickListener(this, 2))
        // Shows the brief's thumbnail, not the full wallpaper, in the fifth slot's image view.
        Glide.with(this).load(wallpaper.thumb).into(binding.fifth as ImageView)
    }
    override fun onDestroy() {
        super.onDestroy()
        FetchManager.release()
    }

    companion object {
        const val DEFAULT_VALUE5 = 0

        // Check if DIY wallpaper is ready
        suspend fun isDiyWallpaperReady(activity: WallpaperPreviewActivity, wallpaperKey: String): Boolean {
            // The try covers only the directory and file checks; any failure there is printed and
            // reported as not ready, and the activity stays open.
            try {
                // Ensure the preparation directory exists
                val prepDir = MediaStorage.getDiyPreparationDir(activity, DiyWallpaperActivity.wallpaperKey)
                if (!prepDir.exists()) {
                    prepDir.mkdirs()
                }

                // Check preparation file
                val prepFile = MediaStorage.getDiyPreparationFile(activity, DiyWallpaperActivity.wallpaperKey, wallpaperKey)
                // A missing path, or a directory at that path, means not ready.
                if (!prepFile.exists() || !prepFile.isFile) {
                    return false
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }
            // setResult and finish run on the main dispatcher; withContext suspends until they are
            // done, so true is returned only after the result is set.
            withContext(Dispatchers.Main) {
                val resultIntent = Intent()
                // Re-derives the path from the same arguments, so the returned path is the file
                // just checked.
                resultIntent.putExtra("EXTRA_DIY_WALLPAPER_BACKGROUND", MediaStorage.getDiyPreparationFile(activity, DiyWallpaperActivity.wallpaperKey, wallpaperKey).path)
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            // All checks passed
            return true
        }
    }

}
