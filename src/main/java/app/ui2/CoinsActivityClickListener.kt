/*
 * Handles taps on the coins screen, with kind choosing the action: watching an ad, going back,
 * buying either coin pack, claiming the daily coins, or sharing the app. The purchase taps depend
 * on enabledFlag and visibleFlag, which CoinsActivityCallback sets. Every branch except going back
 * logs an A_CoinsA_onClick event carrying activity.fromSource and a type.
 */
package app.ui2

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.rewards.RewardsManager
import app.rewards.RewardsStore
import com.prisanex.app.R
import com.prisanex.app.activity.CoinsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mediation.AdMediation

class CoinsActivityClickListener(val activity: CoinsActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        var coins: Int
        val activity = this.activity
        when (kind) {
            0 -> {
                val adManager = AdMediation.getInstance(activity)
                // The reward ad is requested when either the reward ad or the interstitial is
                // loaded; otherwise a toast appears. The tap is logged as type ad in both cases.
                if (adManager.rewardAd.isLoaded() || AdMediation.getInstance(activity)
                        .interstitialAd.isLoaded()
                ) {
                    activity.showRewardAd("coin_watch_a_video", true)
                } else {
                    Toast.makeText(
                        activity, R.string.ad_unavailable_show_next_time, Toast.LENGTH_SHORT
                    ).show()
                }
                val bundle = Bundle()
                bundle.putString("from", activity.fromSource)
                bundle.putString("type", "ad")
                Analytics.logEvent(bundle, "A_CoinsA_onClick")
            }

            1 -> {
                activity.onBackPressed()
            }

            2 -> {
                // enabledFlag gates the 1000 pack and visibleFlag gates the 2800 pack. When the
                // flag is false only a toast appears, yet the tap is still logged.
                if (activity.enabledFlag) {
                    billing.PurchaseViewModel.launchPurchase(
                        activity,
                        "1000_coins",
                        "coins_" + activity.fromSource
                    )
                } else {
                    Toast.makeText(activity, R.string.not_ready, Toast.LENGTH_SHORT).show()
                }
                // coins only builds the logged type, here 1000_coins, and 2800_coins in the next
                // branch.
                coins = 1000
                val bundle2 = Bundle()
                bundle2.putString("from", activity.fromSource)
                bundle2.putString("type", "${coins}_coins")
                Analytics.logEvent(bundle2, "A_CoinsA_onClick")
            }

            3 -> {
                if (activity.visibleFlag) {
                    billing.PurchaseViewModel.launchPurchase(
                        activity,
                        "2800_coins",
                        "coins_" + activity.fromSource
                    )
                } else {
                    Toast.makeText(activity, R.string.not_ready, Toast.LENGTH_SHORT).show()
                }
                coins = 2800
                val bundle22 = Bundle()
                bundle22.putString("from", activity.fromSource)
                bundle22.putString("type", "${coins}_coins")
                Analytics.logEvent(bundle22, "A_CoinsA_onClick")
            }

            4 -> {
                // Disabling the tapped view first keeps further taps on it from adding the daily
                // coins again.
                v.setEnabled(false)
                val currentValue = activity.dailyCoins as Int
                // Store the daily coins in the background.
                GlobalScope.launch(Dispatchers.IO) {
                    RewardsManager.getStore().addCoins(currentValue)
                }
                // The dialog and the view refresh run at once, without waiting for the background
                // addCoins call to finish. dailyCoins is read again here and must still be an Int.
                val activity2 = activity
                val currentValue2 = activity.dailyCoins as Int
                val bonus = activity.getBonusCoins()
                activity2.showCoinsDialog(currentValue2, bonus, "coin_more_coins")
                activity.refreshRewardViews()
                val bundle3 = Bundle()
                bundle3.putString("from", activity.fromSource)
                bundle3.putString("type", "daily")
                Analytics.logEvent(bundle3, "A_CoinsA_onClick")
            }

            else -> {
                // If building or starting the share chooser throws, the error is printed and
                // needsRefresh stays unset. The logging and updateShareState(true) below still run
                // either way.
                try {
                    val intent = Intent("android.intent.action.SEND")
                    intent.setType("text/plain")
                    val appName = activity.getString(R.string.app_name)
                    val url =
                        "https://play.google.com/store/apps/details?id=com.example.sampleapp&referrer=utm_source%3Dshare"
                    val content = activity.getString(R.string.share_wallpaper_content, appName, url)
                    intent.putExtra("android.intent.extra.TEXT", content)
                    activity.startActivity(
                        Intent.createChooser(intent, activity.getString(R.string.share_title))
                    )
                    activity.needsRefresh = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val bundle4 = com.mbridge.msdk.config.component.common.express.node.k_2.o("type", "share")
                bundle4.putString("from", activity.fromSource)
                Analytics.logEvent(bundle4, "A_CoinsA_onClick")
                activity.updateShareState(true)
            }
        }
    }
}
