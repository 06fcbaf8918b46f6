/*
 * Makes the same choice as syncDiyWallpaperCoroutine: the watermark flag picks unlockWatermark or
 * unlockDiyLive for the current wallpaper key.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity

suspend fun unlockDiyWallpaperCoroutine(activity: DiyWallpaperActivity, isWatermark: Boolean) {
    if (isWatermark) {
        activity.resourceViewModel.unlockWatermark(activity.diyWallpaper.key ?: "")
    } else {
        activity.resourceViewModel.unlockDiyLive(activity.diyWallpaper.key ?: "")
    }
}
