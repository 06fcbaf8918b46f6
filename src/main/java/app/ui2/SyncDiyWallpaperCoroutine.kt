/*
 * Unlocks the watermark or, when the flag is false, the DIY live wallpaper in resourceViewModel,
 * using the activity's wallpaper key.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity

suspend fun syncDiyWallpaperCoroutine(activity: DiyWallpaperActivity, isWatermark: Boolean) {
    if (isWatermark) {
        activity.resourceViewModel.unlockWatermark(activity.diyWallpaper.key ?: "")
        return
    }
    activity.resourceViewModel.unlockDiyLive(activity.diyWallpaper.key ?: "")
}
