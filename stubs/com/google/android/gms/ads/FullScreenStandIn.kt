// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads

import android.app.Activity
import adnetwork.AdNetworkStandIn

/** Shared show of the full-screen formats: a blank placeholder, shown / impression, then dismissed on close. */
abstract class FullScreenStandIn(val adUnitId: String) : FullScreenAdBase() {
    /**
     * Every ad here names the same adapter, AdMob Network, while the SDK names the adapter that
     * filled it.
     */
    val responseInfo = ResponseInfo(AdapterResponseInfo("AdMob Network"))
    private var shown = false


    protected fun present(activity: Activity, onShown: () -> Unit) {
        val cb = fullScreenContentCallback
        if (shown || activity.isFinishing) {
            cb?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
            return
        }
        shown = true
        AdNetworkStandIn.showFullScreen(activity) { cb?.onAdDismissedFullScreenContent() }
        cb?.onAdShowedFullScreenContent()
        cb?.onAdImpression()
        // Each shown ad reports a paid event of zero micros in USD with precision 0, whereas the
        // SDK reports the impression's estimated earnings.
        onPaidEventListener?.onPaidEvent(AdValue(0L, "USD", 0))
        onShown()
    }
}

/** Buffers of preloaded ads per ad unit (InterstitialAdPreloader / RewardedAdPreloader). */
open class PreloaderStandIn<T>(private val load: (String, (T?) -> Unit) -> Unit) {
    private val buffers = HashMap<String, ArrayDeque<T>>()
    private val configs = HashMap<String, com.google.android.gms.ads.preload.PreloadConfiguration>()
    private val callbacks = HashMap<String, com.google.android.gms.ads.preload.PreloadCallbackV2>()

    fun start(adUnitId: String, configuration: com.google.android.gms.ads.preload.PreloadConfiguration,
              callback: com.google.android.gms.ads.preload.PreloadCallbackV2): Boolean {
        if (configs.containsKey(adUnitId)) return false
        configs[adUnitId] = configuration
        callbacks[adUnitId] = callback
        buffers[adUnitId] = ArrayDeque()
        fill(adUnitId)
        return true
    }

    private fun fill(adUnitId: String) {
        val config = configs[adUnitId] ?: return
        val buffer = buffers[adUnitId] ?: return
        if (buffer.size >= config.bufferSize) return
        load(adUnitId) { ad ->
            if (configs[adUnitId] !== config) return@load
            if (ad != null) {
                buffer.addLast(ad)
                callbacks[adUnitId]?.onAdPreloaded(adUnitId, ResponseInfo(AdapterResponseInfo("AdMob Network")))
                fill(adUnitId)
            } else {
                callbacks[adUnitId]?.onAdFailedToPreload(adUnitId, LoadAdError.noFill(adUnitId))
            }
        }
    }

    fun isAdAvailable(adUnitId: String) = buffers[adUnitId]?.isNotEmpty() == true

    fun pollAd(adUnitId: String): T? {
        val ad = buffers[adUnitId]?.removeFirstOrNull()
        if (ad != null) {
            if (buffers[adUnitId]!!.isEmpty()) callbacks[adUnitId]?.onAdsExhausted(adUnitId)
            fill(adUnitId)
        }
        return ad
    }

    fun destroyAll() {
        buffers.clear(); configs.clear(); callbacks.clear()
    }
}
