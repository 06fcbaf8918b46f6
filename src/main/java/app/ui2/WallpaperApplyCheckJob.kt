/*
 * Extracts a downloaded wallpaper into the still or live folder, chosen by isStill. It then
 * confirms the result by loading the preview bitmap for still wallpapers or by checking the cached
 * file for live ones. A confirmed key is registered; a failed extraction or a missing result runs
 * WallpaperDownloadFailedJob on the main dispatcher.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import app.download.MediaStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wallpaper.scan.WallpaperNameRegistry

class WallpaperApplyCheckJob(
    private val self: WallpaperActivity,
    private val fileUrl: String,
    private val archiveName: String,
    private val fileKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetDir = if (self.isStill) {
            MediaStorage.getWallpaperDirPath(self)
        } else {
            MediaStorage.getLiveDirPath(self)
        }

        if (MediaStorage.extractSingleMedia(fileUrl, targetDir, archiveName)) {
            val found = if (self.isStill) {
                self.loadPreviewBitmap(fileKey)
            } else {
                self.checkCachedFile(fileKey)
            }

            if (found) {
                WallpaperNameRegistry.register(fileKey)
                // Success returns without switching threads, and nothing on this path updates the
                // UI.
                return
            }
        }

        withContext(Dispatchers.Main, WallpaperDownloadFailedJob(self))
    }
}
