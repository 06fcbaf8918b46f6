// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads.preload

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo

class PreloadConfiguration private constructor(val adUnitId: String, val bufferSize: Int) {
    class Builder(private val adUnitId: String) {
        private var size = 2
        fun setBufferSize(size: Int) = apply { this.size = size }
        fun build() = PreloadConfiguration(adUnitId, size)
    }
}

abstract class PreloadCallbackV2 {
    open fun onAdPreloaded(adUnitId: String, responseInfo: ResponseInfo?) {}
    open fun onAdFailedToPreload(adUnitId: String, error: AdError) {}
    open fun onAdsExhausted(adUnitId: String) {}
}
