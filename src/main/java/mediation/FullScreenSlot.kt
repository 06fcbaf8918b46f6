package mediation

import android.app.Activity
import app.callback.AdCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo

/**
 * A full-screen ad format (interstitial, rewarded, app-open) as the screens see it: ready or not,
 * and show. Nothing is shown while ads are off (premium or not yet allowed); the callback is then
 * told that the show failed, so the caller's flow goes on.
 */
class FullScreenSlot(val format: String) {

    var source: AdSource? = null

    fun isReady(): Boolean = AdMediation.isVip && (source?.isAdReady() ?: false)

    fun isLoaded(): Boolean = isReady()

    fun isInterstitialAdReady(): Boolean = isReady()

    fun show(activity: Activity, callback: AdCallback) {
        val src = source
        if (!AdMediation.isVip || src == null) {
            callback.onShowFailed("$format not available")
            return
        }
        src.showAd(activity, callback)
    }

    fun showRewardedAd(activity: Activity, callback: AdCallback) = show(activity, callback)

    /**
     * Shows the ad and reports once, when it is over, whether the user earned the reward (for an
     * ad with no reward: whether it was shown).
     */
    fun show(activity: Activity, onResult: (Boolean) -> Unit) {
        show(activity, object : AdCallback() {
            var granted = false
            var done = false
            override fun onRewarded(rewardType: Int, reward: String?) {
                granted = true
            }

            override fun onAdShown() {
                if (format != AdMediation.FORMAT_REWARD) granted = true
            }

            override fun onAdClosed() = finish()
            override fun onAdFailed(message: String?) = finish()
            override fun onAdLoaded(rewardItem: Any?, mediaInfo: AdMediationAdInfo?) {}

            fun finish() {
                if (!done) {
                    done = true
                    onResult(granted)
                }
            }
        })
    }

    fun preload() {
        if (AdMediation.canLoad()) source?.preload()
    }

    fun release() {
        source?.reset()
    }
}
