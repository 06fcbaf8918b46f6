package playback

import app.callback.AdCallback
import app.rewards.RewardsManager
import com.prisanex.app.activity.CoinsActivity

/**
 * The coins screen's interstitial fallback for its reward ad (no rewarded ad loaded): once the
 * interstitial closes, the reward-ad coins are added as for a rewarded ad (CoinsCallback) and, when
 * [showDialog], the coins-earned dialog opens; a failed show lets the user tap again.
 */
class PlaybackCallback(
    private val activity: CoinsActivity,
    private val from: String?,
    private val showDialog: Boolean
) : AdCallback() {
    override fun onAdClosed() {
        RewardsManager.scheduleSync(activity.getBonusCoins())
        activity.binding.adRewardButton.isEnabled = true
        if (showDialog) {
            activity.showCoinsDialog(activity.getBonusCoins(), activity.getBonusCoins(), from)
        }
    }

    override fun onAdFailed(message: String?) {
        activity.binding.adRewardButton.isEnabled = true
    }
}
