/*
 * Builds a full-screen dialog with a top bar, a medium banner ad, a close button and a swipe-down
 * hint animation with two reminder texts. inflateContent checks every required child view and
 * packs the kept ones into binding. onCreate reads binding to set visibility, load or hide the ad
 * and start the hint. The shared isShowing flag is set at the end of onCreate and cleared by
 * dismiss and onStop.
 */
package app.control

import ads.AdFlowController
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.dialog.BaseDialog
import app.ui.click.DispatchClickListener
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import core.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * isHidden hides the top bar and hides the banner instead of loading it; showGuide decides whether
 * the hint plays and whether the two coroutines in onCreate are launched.
 */
class ControlGuideDialog(
    hostActivity: ControlActivity,
    val isHidden: Boolean,
    val showGuide: Boolean,
    val activity: ControlActivity,
) : BaseDialog(hostActivity) {

    companion object {
        /**
         * Shared by every instance, so it reflects only the most recent create, dismiss or stop.
         */
        var isShowing: Boolean = false
    }

    /**
     * Assigned only in inflateContent; onCreate, dismiss and onDetachedFromWindow throw
     * UninitializedPropertyAccessException if it was never set.
     */
    lateinit var binding: AdFlowController
    /**
     * Cancelled by both dismiss and onStop; once cancelled, a later launch on it starts nothing.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    override fun inflateContent(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_control_guide, null, false)
        // missingId moves to each ID just before its lookup, so the exception names the first
        // absent view: if ad_banner is missing, the chain stops with missingId still equal to
        // ad_banner.
        var missingId = R.id.wallpaper_top_bar
        val status = ViewBindings.findChildViewById(view, R.id.wallpaper_top_bar) as RelativeLayout?
        if (status != null) {
            missingId = R.id.ad_banner
            val adBanner = ViewBindings.findChildViewById(view, R.id.ad_banner) as AdNewMediumBannerView?
            if (adBanner != null) {
                missingId = R.id.guide_close
                val closeImage = ViewBindings.findChildViewById(view, R.id.guide_close) as ImageView?
                if (closeImage != null) {
                    missingId = R.id.guide_down_animate
                    val pagView = ViewBindings.findChildViewById(view, R.id.guide_down_animate) as PagAnimationView?
                    if (pagView != null) {
                        missingId = R.id.guide_drag_remind1
                        val requestText = ViewBindings.findChildViewById(view, R.id.guide_drag_remind1) as TextView?
                        if (requestText != null) {
                            missingId = R.id.guide_drag_remind2
                            val lockText = ViewBindings.findChildViewById(view, R.id.guide_drag_remind2) as TextView?
                            if (lockText != null) {
                                missingId = R.id.guide_applied_icon
                                if ((ViewBindings.findChildViewById(view, R.id.guide_applied_icon) as ImageView?) != null) {
                                    missingId = R.id.install_title
                                    if ((ViewBindings.findChildViewById(view, R.id.install_title) as TextView?) != null) {
                                        // The holder's fields are loosely typed, so each later use
                                        // casts them back: adUnitManager is the banner, listener
                                        // the close image, scheduler the animation, request and
                                        // lock the two texts.
                                        val inflatedBinding = AdFlowController()
                                        inflatedBinding.primary = view as ConstraintLayout
                                        inflatedBinding.status = status
                                        inflatedBinding.adUnitManager = adBanner
                                        inflatedBinding.listener = closeImage
                                        inflatedBinding.scheduler = pagView
                                        inflatedBinding.request = requestText
                                        inflatedBinding.lock = lockText
                                        binding = inflatedBinding
                                        setContentView(binding.primary as ConstraintLayout)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun dismiss() {
        super.dismiss()
        scope.cancel(null)
        Companion.isShowing = false
        (binding.adUnitManager as AdNewMediumBannerView).destroyAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.status as RelativeLayout).visibility = if (!isHidden) View.VISIBLE else View.GONE
        if (showGuide) {
            // Runs in its own main-thread scope, so cancelling scope in dismiss or onStop does not
            // stop it.
            CoroutineScope(Dispatchers.Main).launch { launchControlCoroutine() }
        }
        if (isHidden) {
            (binding.adUnitManager as AdNewMediumBannerView).hideBanner()
        } else {
            (binding.adUnitManager as AdNewMediumBannerView).refreshAd()
        }
        (binding.listener as ImageView).setOnClickListener(DispatchClickListener(this, 11))
        (binding.scheduler as PagAnimationView).setAnimationDefaults("pag/set_control_downward.pag", true)
        // The b_2 runnable is queued on the text view and runs on the main thread after onCreate
        // returns, not inline.
        val requestText = binding.request as TextView
        requestText.post(
            net.pubnative.lite.sdk.views.endcard.b_2(
                14,
                requestText,
                context
            )
        )
        if (showGuide) {
            (binding.scheduler as PagAnimationView).play()
            (binding.scheduler as PagAnimationView).visibility = View.VISIBLE
            AppContainer.getInstance()
            scope.launch { collectFlowCoroutine() }
        } else {
            (binding.scheduler as PagAnimationView).visibility = View.GONE
            (binding.request as TextView).visibility = View.GONE
            (binding.lock as TextView).visibility = View.GONE
        }
        Companion.isShowing = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (binding.adUnitManager as AdNewMediumBannerView).destroyAd()
    }

    override fun onStart() {
        super.onStart()
        val window = window ?: return
        val params = window.attributes
        // -1 is MATCH_PARENT, so the window is stretched to full width and height on every start.
        params.width = -1
        params.height = -1
        window.attributes = params
    }

    override fun onStop() {
        super.onStop()
        // A dialog that has only been stopped also counts as not showing.
        scope.cancel(null)
        Companion.isShowing = false
    }
}
