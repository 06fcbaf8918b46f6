package listener

import androidx.lifecycle.lifecycleScope
import app.download.Logger2
import app.ui2.WallpaperApplyCheckJob
import app.ui2.WallpaperCachedJob
import app.ui2.WallpaperDownloadFailedJob
import app.ui2.checkWallpaperUnlock
import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hears the download of a wallpaper's package (fileName = the zip's path, key = the wallpaper) for
 * WallpaperActivity, on the main thread: progress goes to the progress texts; completion unpacks
 * the package and loads it (WallpaperApplyCheckJob) and records the wallpaper as downloaded;
 * an error takes the download-failed path.
 */
class PreviewClickListener(
    private val activity: WallpaperActivity,
    private val fileName: String,
    private val key: String
) : Logger2 {

    override fun logAtLevel(level: Int, message: String) {
        if (message != key || level < 0) return
        activity.binding.downloadProgressText.text = "$level%"
        activity.binding.progressText.text = "$level%"
    }

    override fun logDebug(message: String) {
        if (message != key) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            WallpaperApplyCheckJob(activity, fileName, key, key)(this)
            val file = if (activity.isStill) app.download.MediaStorage.getWallpaperFile(activity, key)
            else app.download.MediaStorage.getLiveFile(activity, key)
            if (file.isFile) {
                checkWallpaperUnlock(activity, false)
                activity.isDownloading = false
                withContext(Dispatchers.Main) { WallpaperCachedJob(activity)(this) }
            }
        }
    }

    override fun logError(tag: String, message: String) {
        if (tag != key) return
        activity.lifecycleScope.launch(Dispatchers.Main) { WallpaperDownloadFailedJob(activity)(this) }
    }
}
