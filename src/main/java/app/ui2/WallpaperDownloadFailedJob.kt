package app.ui2

import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of a failed download or unpack: the download state is dropped, the user is told
 * and the screen closes (as for a wallpaper without a package).
 */
class WallpaperDownloadFailedJob(private val self: WallpaperActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        self.isDownloading = false
        if (self.isDestroyed || self.isFinishing) return
        Toast.makeText(self, R.string.download_failed, Toast.LENGTH_LONG).show()
        self.finish()
    }
}
