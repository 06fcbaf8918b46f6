package rewardevent

import app.ads2.AdProviderBase
import app.callback.AdCallback
import com.google.android.gms.ads.rewarded.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import logging.AdLog

/**
 * The reward of an AdMob rewarded ad (kind 9): the user watched it to the end, so the show's
 * callback gets onRewarded with the reward's amount and type.
 */
class EarnedRewardListener(
    val kind: Int,
    val provider: AdProviderBase,
    val callback: AdCallback,
    val adId: String
) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        AdLog.info("reward $adId")
        callback.onRewarded(reward.amount, reward.type)
    }
}
