// Stand-in for AppLovin MAX (com.applovin:applovin-sdk; the real one starts its SDK over the network): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.applovin.mediation.ads

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import adnetwork.AdNetworkStandIn
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.StandInMaxAd

internal fun appContext(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

/** Full-screen MAX ad: load, then show a blank placeholder; hidden when the user closes it. */
abstract class MaxFullScreenStandIn(val adUnitId: String, private val format: String) {
    protected var adListener: MaxAdListener? = null
    var isReady = false
        private set
    private var revenueListener: MaxAdRevenueListener? = null

    fun setListener(listener: MaxAdListener?) { adListener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener?) { revenueListener = listener }

    fun loadAd() {
        AdNetworkStandIn.request("max", adUnitId, {
            isReady = true
            adListener?.onAdLoaded(StandInMaxAd(adUnitId, format))
        }, { adListener?.onAdLoadFailed(adUnitId, MaxError(204, "No Fill")) })
    }

    fun showAd(activity: Activity) {
        val ad = StandInMaxAd(adUnitId, format)
        if (!isReady) {
            adListener?.onAdDisplayFailed(ad, MaxError(-24, "Ad not ready"))
            return
        }
        isReady = false
        AdNetworkStandIn.showFullScreen(activity) { adListener?.onAdHidden(ad) }
        adListener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
        onDisplayed(ad)
    }

    protected open fun onDisplayed(ad: StandInMaxAd) {}

    fun destroy() { isReady = false; adListener = null }
}

class MaxInterstitialAd(adUnitId: String) : MaxFullScreenStandIn(adUnitId, "INTER")

class MaxRewardedAd private constructor(adUnitId: String) : MaxFullScreenStandIn(adUnitId, "REWARDED") {
    /**
     * Grants the reward as soon as the placeholder is shown, with a fixed amount of 1; real MAX
     * grants it only after the user has watched the rewarded ad through.
     */
    override fun onDisplayed(ad: StandInMaxAd) {
        (adListener as? MaxRewardedAdListener)?.onUserRewarded(ad, MaxReward(1, "reward"))
    }

    companion object {
        private val instances = HashMap<String, MaxRewardedAd>()
        @JvmStatic
        fun getInstance(adUnitId: String): MaxRewardedAd = instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) }
    }
}

/** MAX banner: on a fill it holds a blank placeholder and reports onAdLoaded. */
class MaxAdView(val adUnitId: String) : android.widget.RelativeLayout(appContext()) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private val extras = HashMap<String, String>()
    var autoRefresh = false
        private set

    fun setListener(listener: MaxAdViewAdListener?) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener?) { revenueListener = listener }
    /**
     * Extras are stored but never read here; real MAX applies such parameters to its ad requests.
     */
    fun setExtraParameter(key: String, value: String?) { if (value == null) extras.remove(key) else extras[key] = value }
    /**
     * Only sets a flag and never schedules a reload, whereas real MAX banners refresh on their
     * own.
     */
    fun startAutoRefresh() { autoRefresh = true }
    fun stopAutoRefresh() { autoRefresh = false }

    fun loadAd() {
        AdNetworkStandIn.request("max", adUnitId, {
            removeAllViews()
            addView(AdNetworkStandIn.placeholder(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val ad = StandInMaxAd(adUnitId, "BANNER")
            listener?.onAdLoaded(ad)
            revenueListener?.onAdRevenuePaid(ad)
        }, { listener?.onAdLoadFailed(adUnitId, MaxError(204, "No Fill")) })
    }

    fun destroy() { listener = null; removeAllViews() }
}
