/*
 * Uses the wallpaper for key if it is already on hand, which means the preview bitmap for still
 * wallpapers and the cached file for live ones. In that case it runs WallpaperCachedJob on the
 * main dispatcher. Otherwise it enqueues the download with FetchManager and a
 * PreviewClickListener.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import app.download.FetchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.PreviewClickListener

class WallpaperDownloadJob(
    private val self: WallpaperActivity,
    private val key: String,
    private val fileUrl: String,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val found = if (self.isStill) {
            self.loadPreviewBitmap(key)
        } else {
            self.checkCachedFile(key)
        }

        if (found) {
            // isDownloading is cleared only on the cached path; after enqueueing it keeps its
            // earlier value.
            self.isDownloading = false
            withContext(Dispatchers.Main, WallpaperCachedJob(self))
        } else {
            FetchManager.enqueue(
                self.applicationContext,
                key,
                fileUrl,
                fileName,
                PreviewClickListener(self, fileName, key)
            )
        }
    }
}
