package refresh

import ads.BannerListener
import com.ad.mediation.sdk.ui.AdMediumBannerListResView

/** The list native banner's refresh timer callback: load the next ad into the view. */
class BannerRefreshCallback(private val view: AdMediumBannerListResView) : BannerListener {
    override fun refreshBanner() = view.loadAd()
}
