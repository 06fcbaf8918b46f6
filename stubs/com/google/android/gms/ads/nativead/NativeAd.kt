// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract class Image {
        abstract val uri: Uri?
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val mediaContent: MediaContent?
    abstract val responseInfo: ResponseInfo?
    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)
    abstract fun destroy()

    /** The stand-in's ad: fixed texts, no icon. */
    class StandIn(val adUnitId: String) : NativeAd() {
        var destroyed = false
        override val headline = "Ad"
        override val body = "Placeholder ad"
        override val callToAction = "Open"
        override val icon: Image? = null
        override val mediaContent: MediaContent? = MediaContent()
        override val responseInfo = ResponseInfo(AdapterResponseInfo("AdMob Network"))
        // The listener is dropped, so no paid event ever reaches it, unlike the SDK, which calls
        // it with each impression's earnings.
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
        override fun destroy() { destroyed = true }
    }
}

class NativeAdOptions private constructor(val adChoicesPlacement: Int) {
    class Builder {
        private var placement = ADCHOICES_TOP_RIGHT
        fun setAdChoicesPlacement(placement: Int) = apply { this.placement = placement }
        fun build() = NativeAdOptions(placement)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val ADCHOICES_BOTTOM_RIGHT = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}

/** A native ad's main image or video; the stand-in's has none. */
class MediaContent {
    val hasVideoContent = false
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var scaleType: ImageView.ScaleType? = null
    var mediaContent: MediaContent? = null
    fun setImageScaleType(type: ImageView.ScaleType) { scaleType = type }
}

/** Holds a native ad's views; setNativeAd puts the ad's texts into them. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: android.view.View? = null
    var bodyView: android.view.View? = null
    var iconView: android.view.View? = null
    var mediaView: MediaView? = null
    var callToActionView: android.view.View? = null
    var nativeAd: NativeAd? = null
        private set

    /**
     * Only the headline, body and call-to-action texts are filled in; the icon and media views
     * stay untouched and no click or impression tracking is registered, unlike the SDK.
     */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
        (headlineView as? android.widget.TextView)?.text = ad.headline
        (bodyView as? android.widget.TextView)?.text = ad.body
        (callToActionView as? android.widget.TextView)?.text = ad.callToAction
    }

    fun destroy() { nativeAd = null }
}
