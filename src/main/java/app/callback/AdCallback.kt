package app.callback

import com.ad.mediation.sdk.models.AdMediationAdInfo

/**
 * The callback every ad request and show goes through. The mediation layer reports on the short
 * names (onDelivered, onFailed, onShown, onShowFailed, onClicked, onClosed); each hands on to the
 * on...Ad... name that screens override.
 */
abstract class AdCallback {
    open fun onAdLoaded(rewardItem: Any?, mediaInfo: AdMediationAdInfo?) {}
    open fun onAdFailed(message: String?) {}
    open fun onAdShown() {}
    open fun onAdShowFailed(str: String) = onAdFailed(str)
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onRewarded(rewardType: Int, reward: String?) {}

    fun onDelivered(ad: Any?, info: AdMediationAdInfo?) = onAdLoaded(ad, info)
    fun onFailed(message: String?) = onAdFailed(message)
    fun onShown() = onAdShown()
    fun onShowFailed(message: String) = onAdShowFailed(message)
    fun onClicked() = onAdClicked()
    fun onClosed() = onAdClosed()
}
