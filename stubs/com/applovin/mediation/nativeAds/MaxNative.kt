// Stand-in for AppLovin MAX (com.applovin:applovin-sdk; the real one starts its SDK over the network): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import adnetwork.AdNetworkStandIn
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.StandInMaxAd

class MaxNativeAdViewBinder private constructor(
    val layoutResourceId: Int, val titleTextViewId: Int, val bodyTextViewId: Int,
    val iconImageViewId: Int, val callToActionButtonId: Int
) {
    class Builder(private val layoutResourceId: Int) {
        private var title = 0; private var body = 0; private var icon = 0; private var cta = 0
        fun setTitleTextViewId(id: Int) = apply { title = id }
        fun setBodyTextViewId(id: Int) = apply { body = id }
        fun setIconImageViewId(id: Int) = apply { icon = id }
        fun setCallToActionButtonId(id: Int) = apply { cta = id }
        /**
         * These three setters drop their ids, where the real builder keeps them for binding the
         * ad's media, options and advertiser views.
         */
        fun setMediaContentViewGroupId(id: Int) = this
        fun setOptionsContentViewGroupId(id: Int) = this
        fun setAdvertiserTextViewId(id: Int) = this
        fun build() = MaxNativeAdViewBinder(layoutResourceId, title, body, icon, cta)
    }
}

/** The native ad view inflated from the binder's layout; a loaded ad fills its texts. */
class MaxNativeAdView(val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        if (binder.layoutResourceId != 0) LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true)
    }

    /**
     * Writes fixed texts and leaves the icon untouched; real MAX fills the bound views from the
     * loaded ad's own content.
     */
    internal fun render() {
        (findViewById<android.view.View>(binder.titleTextViewId) as? TextView)?.text = "Ad"
        (findViewById<android.view.View>(binder.bodyTextViewId) as? TextView)?.text = "Placeholder ad"
        (findViewById<android.view.View>(binder.callToActionButtonId) as? TextView)?.text = "Open"
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
    open fun onNativeAdExpired(ad: MaxAd) {}
}

class MaxNativeAdLoader(val adUnitId: String) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private val live = HashSet<MaxAd>()

    fun setNativeAdListener(listener: MaxNativeAdListener?) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener?) { revenueListener = listener }

    fun loadAd(view: MaxNativeAdView?) {
        AdNetworkStandIn.request("max", adUnitId, {
            val ad = StandInMaxAd(adUnitId, "NATIVE")
            live.add(ad)
            view?.render()
            listener?.onNativeAdLoaded(view, ad)
            revenueListener?.onAdRevenuePaid(ad)
        }, { listener?.onNativeAdLoadFailed(adUnitId, MaxError(204, "No Fill")) })
    }

    fun destroy(ad: MaxAd) { live.remove(ad) }
    fun destroy() { live.clear(); listener = null }
}
