/*
 * Extracts fileName from the media under wallpaperKey into the DIY preparation folder, then checks
 * readiness under displayName. It returns quietly only when extraction succeeds and that check
 * passes; otherwise it switches to Main and runs WallpaperPreviewFinisher with a null second
 * argument.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.download.MediaStorage

class WallpaperSaveCheck(
    private val activity: WallpaperPreviewActivity,
    private val wallpaperKey: String,
    private val fileName: String,
    private val displayName: String,
) {
    suspend fun run( ) {
        val screen = activity
        // The folder is made first: the picture is written into it before isDiyWallpaperReady looks at it.
        val diyWallpaperBackgroundPath = MediaStorage.getDiyPreparationDir(screen, DiyWallpaperActivity.wallpaperKey).apply { mkdirs() }.path + "/"
        val saveSucceeded =
            MediaStorage.extractSingleMedia(wallpaperKey, diyWallpaperBackgroundPath, fileName)
        if (saveSucceeded) {
            val requiredFiles =
                WallpaperPreviewActivity.isDiyWallpaperReady(activity, displayName)
            if (requiredFiles) {
                return
            }
        }
        // Both a failed extraction and a not-ready check reach this point, so every failure path
        // ends in the finisher on the main thread.
        withContext(Dispatchers.Main) {
            (WallpaperPreviewFinisher(activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }

    }
}
