// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import adnetwork.AdNetworkStandIn
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandIn
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.PreloaderStandIn

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

/** The placeholder counts as watched to the end: the reward is reported once it is shown. */
class RewardedAd private constructor(adUnitId: String) : FullScreenStandIn(adUnitId) {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        present(activity) { listener.onUserEarnedReward(RewardItem(1, "reward")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            AdNetworkStandIn.request("admob", adUnitId, { callback.onAdLoaded(RewardedAd(adUnitId)) },
                { callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) })
        }

        internal fun preload(adUnitId: String, done: (RewardedAd?) -> Unit) =
            AdNetworkStandIn.request("admob", adUnitId, { done(RewardedAd(adUnitId)) }, { done(null) })
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

object RewardedAdPreloader : PreloaderStandIn<RewardedAd>({ id, done -> RewardedAd.preload(id, done) })
