/*
 * Checks whether the DIY wallpaper for wallpaperKey is ready. Only when it is not does it queue a
 * download of fileName through FetchManager, with a DownloadCallback that holds the activity. When
 * it is already ready, nothing happens.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperPreviewActivity
import listeners.DownloadCallback
import app.download.FetchManager

class SaveWallpaperJob(
    private val activity: WallpaperPreviewActivity,
    private val wallpaperKey: String,
    private val fileName: String,
    private val displayName: String,
) {
    suspend fun run() {
        val requiredFilesExist =
            WallpaperPreviewActivity.isDiyWallpaperReady(activity,  wallpaperKey)
        val finalAction = requiredFilesExist
        if (!finalAction) {
            val applicationContext = activity.getApplicationContext()
            val onCompletion = DownloadCallback(2, activity, displayName, wallpaperKey)

            // enqueue gets the application context, while the callback alone keeps the activity.
            FetchManager.enqueue(
                applicationContext, wallpaperKey,
                fileName,  displayName, onCompletion
            )
            return
        }
    }
}
