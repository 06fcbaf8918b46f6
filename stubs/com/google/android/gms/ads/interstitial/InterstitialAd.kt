// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import adnetwork.AdNetworkStandIn
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandIn
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.PreloaderStandIn

class InterstitialAd private constructor(adUnitId: String) : FullScreenStandIn(adUnitId) {
    fun show(activity: Activity) = present(activity) {}

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // The context and request are ignored, and any failure arrives as a no-fill error
            // rather than the SDK's actual cause.
            AdNetworkStandIn.request("admob", adUnitId, { callback.onAdLoaded(InterstitialAd(adUnitId)) },
                { callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) })
        }

        internal fun preload(adUnitId: String, done: (InterstitialAd?) -> Unit) =
            AdNetworkStandIn.request("admob", adUnitId, { done(InterstitialAd(adUnitId)) }, { done(null) })
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

object InterstitialAdPreloader : PreloaderStandIn<InterstitialAd>({ id, done -> InterstitialAd.preload(id, done) })
