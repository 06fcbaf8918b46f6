/*
 * Unlocks the current wallpaper with rewards, using the still or live call by isStill. It logs an
 * unlock event, then runs WallpaperEnableAction on Main.
 */
package app.ui2

import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unlockWallpaperCoroutine(activity: WallpaperActivity, view: View) {
        val key = activity.wallpaper?.key ?: ""
        if (activity.isStill) {
            // Both branches pass the same free-count limit and key. A missing wallpaper gives an
            // empty key.
            activity.resourceViewModel.unlockWallpaperWithRewards(activity.getMaxFreeCount(), key)
        } else {
            activity.resourceViewModel.unlockLiveWithRewards(activity.getMaxFreeCount(), key)
        }

        // Log event
        val eventKey = "${activity.reportHead}_Unlock"
        // For example, a reportHead of "Home" logs "Home_Unlock" with that key.
        val bundle = Bundle().apply { putString("wallpaper_key", activity.wallpaper?.key ?: "") }
        Analytics.logEvent(bundle, eventKey)

        withContext(Dispatchers.Main) {
            WallpaperEnableAction(activity, view, null).invokeSuspend(Unit)
        }
}
