/*
 * Records an unlock for the current wallpaper through the activity's resourceViewModel, making
 * exactly one of three calls in order of precedence. When isInitializing is set, the watermark is
 * unlocked. Otherwise a still wallpaper is marked unlocked, also setting needsDialog when it is
 * AI. Any other wallpaper is marked as a live unlock.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

suspend fun checkWallpaperUnlock(activity: WallpaperActivity, isInitializing: Boolean) {
    val wallpaperKey = activity.wallpaper?.key ?: ""
    when {
        isInitializing -> activity.resourceViewModel.unlockWatermark(wallpaperKey)
        activity.isStill -> {
            if (activity.isAi) {
                activity.needsDialog = true
            }
            activity.resourceViewModel.markWallpaperUnlocked(
                ResourceUnlockStatusEntity(wallpaperKey)
            )
        }
        else -> activity.resourceViewModel.markLiveUnlocked(
            ResourceUnlockStatusEntity(wallpaperKey)
        )
    }
}
