package maxads

import android.util.Log
import app.ads2.AdManagerInterstitial
import app.callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import logging.AdLog
import logging.LogConfig

/**
 * Load listener of one MAX interstitial: hands the loaded ad (the MaxInterstitialAd itself) or the
 * failure to the load round. presentAd puts its own listener on the ad before showing it.
 */
class MaxLoadListener(
    val ad: MaxInterstitialAd,
    val provider: AdManagerInterstitial,
    val callback: AdCallback,
    val adId: String
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        if (LogConfig.isDebug) Log.d(provider.tag, "startLoadingMaxInter onAdLoaded adId $adId")
        callback.onLoaded(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdLog.loadFailed("inter $adUnitId")
        if (LogConfig.isDebug) Log.d(provider.tag, "startLoadingMaxInter onAdLoadFailed adId $adId $error")
        callback.onFailed(error.message)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {}
    override fun onAdHidden(maxAd: MaxAd) {}
    override fun onAdClicked(maxAd: MaxAd) {}
    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {}
}
