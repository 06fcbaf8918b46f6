/*
 * Passes MAX rewarded ad events to an optional AdCallback and tracks clicks and shows through the
 * owner's mediation. owner.maxAdShowing is true from display until the ad is hidden. On hide,
 * onClosed runs before owner.reset(). Display failures only log and report the error, leaving
 * maxAdShowing unchanged.
 */
package app.ads2

import android.util.Log
import app.callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import app.debug.DebugFlags
import app.logging.AdLog
import app.mediation.AdMediation

class RewardAdListener(
    val adUnitId: String,
    val callback: AdCallback?,
    val owner: AdManagerRewardAd
) : MaxRewardedAdListener {

    override fun onAdClicked(ad: MaxAd) {
        callback?.onClick()
        AdMediation.trackEvent(owner.mediation, "adm_reward_click")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AdLog.info("failed reward $adUnitId")
        callback?.onError("failed to show $error")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        AdLog.info("reward $adUnitId")
        callback?.onShown()
        AdMediation.trackEvent(owner.mediation, "adm_reward_show")
        owner.maxAdShowing = true
    }

    override fun onAdHidden(ad: MaxAd) {
        owner.maxAdShowing = false
        callback?.onClosed()
        owner.reset()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

    }

    override fun onAdLoaded(ad: MaxAd) {

    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        val tag = owner.tag
        val str = "onUserEarnedReward $adUnitId"
        if (DebugFlags.enabled) {
            Log.d(tag, str)
        }
        // Only the reward amount is passed on; the second argument is always null.
        callback?.onReward(reward.amount, null)
    }
}
