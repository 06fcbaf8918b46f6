package diy

import app.ui2.exportWallpaperCoroutine
import com.prisanex.app.activity.DiyWallpaperActivity
import kotlinx.coroutines.CoroutineScope

/** After the DIY wallpaper's video file is written: hands it to the live-wallpaper picker. */
class DiyWallpaperFileTask(
    private val activity: DiyWallpaperActivity,
    private val data: String,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        exportWallpaperCoroutine(activity, data)
    }
}
