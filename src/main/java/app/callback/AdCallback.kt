package app.callback

import com.ad.mediation.sdk.models.AdMediationAdInfo

/**
 * The one callback of ad loads and shows. The code reaches it under several names (AdListener,
 * AdLoadCallback, AdLoadListener, AdResultCallback) and calls it under several short names; each
 * short name hands on to the on...Ad... method that users override:
 * a load reports onLoaded(ad) / onError(msg); a provider hands its ad on with onDelivered(ad, info);
 * a show reports onShown, onClicked, onRewarded, then onDismissed (or a failure).
 */
abstract class AdCallback {
    open fun onAdLoaded(rewardItem: Any?, mediaInfo: AdMediationAdInfo?) = onAdLoaded(rewardItem)
    open fun onAdLoaded(ad: Any?) {}
    open fun onAdFailed(message: String?) {}
    open fun onAdShown() = onAdExposure()
    open fun onAdExposure() {}
    open fun onAdShowFailed(str: String) = onAdFailed(str)
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onRewarded(rewardType: Int, reward: String?) {}

    fun onDelivered(ad: Any?, info: AdMediationAdInfo?) = onAdLoaded(ad, info)
    fun onLoaded(ad: Any?) = onAdLoaded(ad, null)
    fun onSuccess(ad: Any?) = onAdLoaded(ad, null)
    fun onFailed(message: String?) = onAdFailed(message)
    fun onFail(message: String?) = onAdFailed(message)
    fun onError(message: String?) = onAdFailed(message)
    fun onShown() = onAdShown()
    fun onImpression() = onAdExposure()
    fun onShowFailed(message: String) = onAdShowFailed(message)
    fun onClicked() = onAdClicked()
    fun onClick() = onAdClicked()
    fun onClosed() = onAdClosed()
    fun onDismissed() = onAdClosed()
    fun onReward(amount: Int, type: String?) = onRewarded(amount, type)
}
