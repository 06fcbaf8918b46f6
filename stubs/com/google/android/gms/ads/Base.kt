// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import adnetwork.AdNetworkStandIn

class AdRequest private constructor(val extras: Map<Class<*>, Bundle>) {
    class Builder {
        private val extras = HashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapter: Class<*>, bundle: Bundle): Builder { extras[adapter] = bundle; return this }
        fun build() = AdRequest(extras)
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo?) : AdError(code, message, domain) {
    companion object {
        fun noFill(adUnitId: String) = LoadAdError(3, "No fill. ($adUnitId)", "com.google.android.gms.ads", ResponseInfo(null))
    }
}

class AdapterResponseInfo(val adSourceName: String)

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: Int)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class AdLoader private constructor(
    private val context: Context,
    private val adUnitId: String,
    private val nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        /**
         * The options are ignored in this stub, so the AdChoices placement never reaches the ad,
         * whereas the Google Mobile Ads SDK applies them to the native ads it loads.
         */
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this
        fun build() = AdLoader(context, adUnitId, nativeListener, adListener)
    }

    /**
     * The request and its network extras are ignored here, and a failed answer from
     * AdNetworkStandIn always reaches the listener as a no-fill error, where the SDK reports the
     * actual cause.
     */
    fun loadAd(request: AdRequest) {
        AdNetworkStandIn.request("admob", adUnitId, {
            nativeListener?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd.StandIn(adUnitId))
            adListener?.onAdLoaded()
        }, { adListener?.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) })
    }
}
