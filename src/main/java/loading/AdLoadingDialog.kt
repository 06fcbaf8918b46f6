package loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.ads.AdShowHelper
import com.bumptech.glide.Glide
import com.prisanex.app.R
import mediation.FreeSpaceUtil

/**
 * The "loading ad" screen an unlock shows when neither a rewarded nor an interstitial ad is ready:
 * it asks the mediation to load both and waits until one is ready or the wait runs out
 * (othersLoadingTimeout of the ad switch, in seconds), then closes and calls [onLoaded], whose
 * retry shows the ad or, when none came, tells the user.
 */
class AdLoadingDialog : DialogFragment() {

    /** Called once when the dialog closes after an ad became ready or the wait ran out. */
    var onLoaded: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var waitedMs = 0L
    private var finished = false

    private val poll = object : Runnable {
        override fun run() {
            val context = context ?: return
            val ads = FreeSpaceUtil.get(context)
            val timeoutMs = AdShowHelper.getConfigInstance().getAdSwitch(false).userModel.adInter.othersLoadingTimeout * 1000L
            if (ads.rewardedAd.isReady() || ads.interstitialAd.isReady() || waitedMs >= timeoutMs) {
                finish()
            } else {
                waitedMs += POLL_MS
                handler.postDelayed(this, POLL_MS)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dia_layout_loading_ad, container, false)
        Glide.with(this).load("file:///android_asset/progress_loading.webp").into(view.findViewById<ImageView>(R.id.iv_loading))
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        if (finished) return
        val ads = FreeSpaceUtil.get(requireContext())
        ads.rewardedAd.preload()
        ads.interstitialAd.preload()
        handler.removeCallbacks(poll)
        handler.post(poll)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(poll)
    }

    private fun finish() {
        if (finished) return
        finished = true
        handler.removeCallbacks(poll)
        dismissAllowingStateLoss()
        onLoaded?.invoke()
    }

    companion object {
        private const val POLL_MS = 250L
    }
}
