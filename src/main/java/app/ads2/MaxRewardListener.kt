/*
 * Forwards one AppLovin MAX rewarded ad's load results to the provider's AdCallback and tracks
 * when that ad is on screen. On load, a revenue listener from AdSdkBridge is attached only if the
 * mediation has a revenue listener. The ad object itself is then passed to onSuccess. Display and
 * hide toggle the provider's maxAdShowing, which startLoading checks before loading another MAX
 * ad.
 */
package app.ads2

import android.util.Log
import callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import debug.DebugFlags
import logging.AdLog
import app.ads3.AdSdkBridge

class MaxRewardListener(
    val ad: MaxRewardedAd,
    val adProvider: AdManagerRewardAd,
    val callback: AdCallback,
    val adId: String
) : MaxRewardedAdListener {

    override fun onAdLoaded(maxAd: MaxAd) {
        val listener: MaxAdRevenueListener? =
            if (adProvider.mediation.revenueListener != null) AdSdkBridge.getAdRevenueListener() else null
        ad.setRevenueListener(listener)
        callback.onSuccess(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdLog.info("reward $adId")
        if (DebugFlags.enabled) {
            Log.d(
                adProvider.tag,
                "startLoadingMaxReward onAdFailedToLoad adId $adId $error $callback"
            )
        }

        // The MaxError text becomes the failure reason passed to the load callback.
        callback.onFail(error.toString())
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        adProvider.maxAdShowing = true
    }

    override fun onAdClicked(maxAd: MaxAd) {

    }

    /**
     * Clearing the flag here lets the next MAX load go ahead.
     */
    override fun onAdHidden(maxAd: MaxAd) {
        adProvider.maxAdShowing = false
    }

    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {

    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {

    }
}
