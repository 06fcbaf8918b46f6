/*
 * Reacts to ad-view events for a medium banner. Only a successful load does anything: it hides the
 * banner's placeholder, logs "adm_banner_show" through the AdMediation instance for this context,
 * then calls trackShow on the banner. Failures, clicks, display, hide and expand or collapse
 * events are empty overrides.
 */
package app.adbanner

import android.content.Context
import android.view.View
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import mediation.AdMediation

class MediumBannerListener(
    private val banner: AdNewMediumBannerView,
    private val context: Context,
) : MaxAdViewAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        banner.binding.placeholder.visibility = View.GONE
        AdMediation.getInstance(context).logEvent("adm_banner_show")
        banner.trackShow()
    }

    override fun onAdLoadFailed(p0: String, p1: MaxError) {
    }

    override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayed(p0: MaxAd) {
    }

    override fun onAdHidden(p0: MaxAd) {
    }

    override fun onAdExpanded(p0: MaxAd) {
    }

    override fun onAdCollapsed(p0: MaxAd) {
    }
}
