/*
 * Handles ad-view events for a small banner. Once an ad loads, it hides the loading indicator and
 * then calls the banner's release(). No other event, including a load or display failure, triggers
 * any action here.
 */
package app.adbanner

import android.view.View
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class SmallBannerListener(
    private val banner: AdSmallBannerView,
) : MaxAdViewAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        banner.binding.adLoading.visibility = View.GONE
        banner.release()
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
