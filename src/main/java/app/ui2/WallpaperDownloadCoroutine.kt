package app.ui2

import androidx.lifecycle.lifecycleScope
import app.download.FetchManager
import app.download.Logger2
import com.prisanex.app.activity.WallpaperPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads the chosen wallpaper's package for the DIY background; once complete, its picture is
 * taken into the DIY preparation folder and returned to the editor (WallpaperSaveCheck); a failed
 * download shows the error and closes the preview.
 */
class WallpaperDownloadCoroutine(
    private val activity: WallpaperPreviewActivity,
    private val wallpaperKey: String,
    private val wallpaperUrl: String,
    private val destPath: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FetchManager.enqueue(activity.applicationContext, wallpaperKey, wallpaperUrl, destPath, object : Logger2 {
            override fun logDebug(message: String) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    WallpaperSaveCheck(activity, destPath, wallpaperKey, wallpaperKey).run()
                }
            }

            override fun logAtLevel(level: Int, message: String) {}

            override fun logError(tag: String, message: String) {
                activity.lifecycleScope.launch(Dispatchers.Main, block = WallpaperPreviewFinisher(activity, null) as suspend CoroutineScope.() -> Unit)
            }
        })
    }
}
