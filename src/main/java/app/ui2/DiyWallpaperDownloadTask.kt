/*
 * Starts a fetch of the wallpaper package only when initDiyDirectory reports that the directory is
 * not ready. The fetch is queued with FetchManager along with a DownloadProgressCallback that
 * tracks that download.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity
import app.callback.DownloadProgressCallback
import app.download.FetchManager
import kotlinx.coroutines.CoroutineScope

class DiyWallpaperDownloadTask(
    private val diyWallpaperActivity: DiyWallpaperActivity,
    private val diyRootDirPath: String,
    private val packageUrl: String,
    private val zipFilePath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (!diyWallpaperActivity.initDiyDirectory(diyRootDirPath)) {
            // The callback is given the same zip path and directory as the fetch itself, so it can
            // find the file once the download ends.
            FetchManager.enqueue(
                diyWallpaperActivity.applicationContext,
                diyRootDirPath,
                packageUrl,
                zipFilePath,
                DownloadProgressCallback(
                    diyWallpaperActivity,
                    zipFilePath,
                    diyRootDirPath,
                    5
                )
            )
        }
    }
}
