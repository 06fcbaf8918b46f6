/*
 * Click handler for WatermarkUnlockDialog buttons, where type picks the action. 0 opens
 * VipActivity, logs the event and dismisses the dialog. 1 asks the host activity for the unlock
 * ad. 2 forwards the click to the dialog's action button. Any other value closes the unlock flow.
 */
package app.dialog

import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.VipActivity
import dialog.WatermarkUnlockDialog

class DialogClickListener(
    val ctx: WatermarkUnlockDialog,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // opens the VIP page
                val parent = ctx.host
                // The cast throws ClassCastException when host.b is not a DiyWallpaperActivity,
                // and every branch except 2 relies on it.
                val activity: Context = parent.b as DiyWallpaperActivity
                val intent = Intent(activity, VipActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("fromWhere", "diy_live_unlock")
                activity.startActivity(intent)
                EventLogger.logEvent("A_DIY_WALLPAPER_Unlock_onClick")
                ctx.dismiss()
            }
            1 -> {
                // isReward changes only the second argument to showUnlockAd and whether the ad
                // click event is logged.
                val isReward = ctx.isReward
                val parent = ctx.host
                if (isReward) {
                    val activity = parent.b as DiyWallpaperActivity
                    activity.showUnlockAd(true, true)
                } else {
                    val activity = parent.b as DiyWallpaperActivity
                    activity.showUnlockAd(true, false)
                    EventLogger.logEvent("A_DIY_WALLPAPER_Ad_onClick")
                }
            }
            // Reuses the action button's own listener, so the click behaves exactly like a tap on
            // that button.
            2 -> {
                (ctx.binding.actionButton as TextView).performClick()
            }
            else -> {
                val parent = ctx.host
                (parent.b as DiyWallpaperActivity).closeUnlock()
            }
        }
    }
}
