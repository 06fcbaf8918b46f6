/*
 * Handles rewarded-ad outcomes for CoinsActivity. A failure shows a toast and re-enables the
 * reward button, and closing the ad re-enables it too. A reward schedules a bonus-coin sync.
 */
package app.ui2

import android.widget.Toast
import ads.AdCallback
import app.rewards.RewardsManager
import com.prisanex.app.R
import com.prisanex.app.activity.CoinsActivity

class CoinsCallback(
    private val activity: CoinsActivity,
    private val orderId: String?,
    private val hasNetwork: Boolean
) : AdCallback() {
    override fun onAdFailed(message: String?) {
        Toast.makeText(activity, R.string.ad_not_available_general, Toast.LENGTH_SHORT).show()
        activity.binding.adRewardButton.setEnabled(true)
    }

    override fun onRewarded(source: Int, pkg: String?) {
        RewardsManager.scheduleSync(activity.getBonusCoins())
        // hasNetwork is fixed when the callback is built, so whether the dialog opens depends on
        // connectivity at creation, not when the reward arrives.
        if (hasNetwork) {
            activity.showCoinsDialog(
                activity.getBonusCoins(),
                activity.getBonusCoins(),
                orderId
            )
        }
    }

    override fun onAdClosed() {
        activity.binding.adRewardButton.setEnabled(true)
    }
}
