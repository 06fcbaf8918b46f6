package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of ApplyWallpaperBitmapAction: with the id the system gave the new wallpaper
 * (0 = not set) WallpaperFinishPagerAction opens the apply-success page or shows a toast.
 */
class ApplyWallpaperResultAction(
    private val activity: WallpaperActivity,
    private val wallpaperId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WallpaperFinishPagerAction(activity, wallpaperId, null).invokeSuspend(kotlin.Unit)
    }
}
