/*
 * Ad callback for the DIY wallpaper screen. A failed show only produces a toast, while a reward
 * unlocks the watermark or the wallpaper in the background and updates the screen.
 */
package app.ui2

import analytics.Analytics
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import callback.AdCallback
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiyUnlockCallback(
    val activity: DiyWallpaperActivity,
    val isWatermark: Boolean,
) : AdCallback() {
    override fun onAdShowFailed(str: String) {
        Toast.makeText(activity, R.string.ad_unavailable_show_next_time, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onRewarded(rewardType: Int, reward: String?) {
        val activity = this.activity
        // The unlock runs on IO inside lifecycleScope. The logging, toast and state changes below
        // run straight away without waiting for it.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            unlockDiyWallpaperCoroutine(activity, isWatermark)
        }
        val bundle = Bundle()
        bundle.putString("wallpaper_key", activity.diyWallpaper.key ?: "")
        Analytics.logEvent(bundle, "A_DIY_WALLPAPER_Unlock")
        Toast.makeText(activity, R.string.diy_wallpaper_unlocked, Toast.LENGTH_LONG).show()
        if (isWatermark) {
            activity.isRewardPending = true
            activity.restartLoading()
        } else {
            // For a wallpaper unlock, the watermark dialog is offered only when the screen is not
            // loading; otherwise loading restarts.
            activity.isLocked = true
            if (!activity.isLoading) {
                activity.showWatermarkDialog()
            } else {
                activity.restartLoading()
            }
        }
    }
}
