// Stand-in for AppLovin MAX (com.applovin:applovin-sdk; the real one starts its SDK over the network): members the ad code calls, answered by adnetwork.AdNetworkStandIn, no network traffic.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val revenue: Double
    val format: String
}

class MaxError(val code: Int, val message: String) {
    override fun toString() = "MaxError(code=$code, message=$message)"
}

class MaxReward(val amount: Int, val label: String)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

/** The stand-in's loaded ad. */
class StandInMaxAd(override val adUnitId: String, override val format: String) : MaxAd {
    override val networkName = "AppLovin"
    override val revenue = 0.0
}
