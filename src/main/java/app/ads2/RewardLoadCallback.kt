/*
 * Receives the AdMob rewarded load result for one unit id and reports it to the AdLoadListener. A
 * failure is reported as the error's string, and a success hands over the RewardedAd itself.
 */
package app.ads2

import android.util.Log
import app.callback.AdLoadListener
import app.sensor.AdValueInfo
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.config.AdConfig2
import app.debug.DebugFlags
import app.logging.AdLog

class RewardLoadCallback(
    val adUnitId: String,
    val owner: AdManagerRewardAd,
    val callback: AdLoadListener
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLog.debug("reward $adUnitId")
        val tag = owner.tag
        val str =
            "startLoadingAdmobReward onAdFailedToLoad adId $adUnitId $loadAdError"
        if (DebugFlags.enabled) {
            Log.d(tag, str)
        }
        callback.onError(loadAdError.toString())
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // The paid-event listener is set before onLoaded, and only when the mediation has a
        // revenue source; otherwise it is cleared to null.
        rewardedAd.onPaidEventListener = if (owner.mediation.revenueSource != null) {
            val adSourceName = AdProviderBase.getAdSourceName(rewardedAd.responseInfo)
            val priceFactor = AdConfig2.priceFactor
            AdValueInfo(adSourceName, "Reward", 6)
        } else {
            null
        }
        callback.onLoaded(rewardedAd)
    }
}
