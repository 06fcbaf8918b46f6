// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import adnetwork.AdNetworkStandIn
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandIn
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor(adUnitId: String) : FullScreenStandIn(adUnitId) {
    fun show(activity: Activity) = present(activity) {}

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(adError: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            AdNetworkStandIn.request("admob", adUnitId, { callback.onAdLoaded(AppOpenAd(adUnitId)) },
                { callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) })
        }
    }
}
