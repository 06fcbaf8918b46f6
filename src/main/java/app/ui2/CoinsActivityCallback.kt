/*
 * Function object for the coins screen, where kind picks which view or flag the single argument
 * updates. Kinds 2 and 3 put price strings on the two purchase buttons. Kinds 4 and 5 store the
 * flags that CoinsActivityClickListener checks before launching either purchase, and kind 6 reacts
 * to a granted coin amount.
 */
package app.ui2

import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.activity.CoinsActivity
import com.prisanex.app.db.entity.RewardsEntity

class CoinsActivityCallback(val activity: CoinsActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val activity = this.activity
        when (kind) {
            0 -> {
                // A null count is shown as 0.
                val count = (arg as Int?) ?: 0
                (activity.binding.coinsCount as TextView).setText(count.toString())
            }

            1 -> {
                val bundle = arg as RewardsEntity?
                val container = activity.binding.dailyCoinsButton
                (container as GradientBackgroundTextView).setEnabled(bundle == null)
                activity.refreshRewardViews()
            }

            2 -> {
                val price = arg as String?
                (activity.binding.primaryButton as Button).setText(price)
            }

            3 -> {
                val price2 = arg as String?
                (activity.binding.secondaryButton as Button).setText(price2)
            }

            4 -> {
                // Kinds 4, 5 and the else branch cast to a non-null Boolean, so a null argument
                // throws there, unlike in the other kinds.
                val isAvailable = arg as Boolean
                activity.enabledFlag = isAvailable
            }

            5 -> {
                val isAvailable2 = arg as Boolean
                activity.visibleFlag = isAvailable2
            }

            6 -> {
                val coins = arg as Int?
                if (coins != null && coins == 1000) {
                    activity.rewardPending = true
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.you_got_coins, coins),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    if (coins != null && coins == 2800) {
                        activity.rewardPending = true
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.you_got_coins, coins),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            else -> {
                // Every kind not listed above lands here, and a false value leaves the banner
                // visible.
                val collapsed = arg as Boolean
                if (collapsed) {
                    val bannerContainer = activity.binding.bannerView
                    (bannerContainer as AdNewMediumBannerView).hideBanner()
                }
            }
        }
    }
}
