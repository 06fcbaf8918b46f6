/*
 * Decides whether a DIY wallpaper still needs its package. If the directory for its key is already
 * set up, nothing happens. Otherwise it makes sure the shared root path is set, builds the tmp.zip
 * path and launches DiyWallpaperDownloadTask on the IO dispatcher for a .zip URL. Any other URL
 * shows an error.
 */
package app.ui2

import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import app.download.MediaStorage
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiyWallpaperSaveTask(
    private val diyWallpaperActivity: DiyWallpaperActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val wallpaper = diyWallpaperActivity.diyWallpaper
        val key = wallpaper.key

        // A null key becomes an empty string, and that string is used both for the directory check
        // and as the download directory.
        val wallpaperKey = key ?: ""

        if (diyWallpaperActivity.initDiyDirectory(wallpaperKey)) {
            return
        }

        val packageUrl = wallpaper.packageUrl

        // MediaStorage.diyRootDirPath is shared and resolved on first use, so whichever caller
        // runs first sets it for all later ones.
        if (MediaStorage.diyRootDirPath.length == 0) {
            MediaStorage.diyRootDirPath =
                MediaStorage.resolveDir(
                    diyWallpaperActivity,
                    "diy_live_wallpaper",
                    null
                )
        }

        // Every download writes to the same file, for example "<root>/tmp.zip".
        val zipFilePath =
            MediaStorage.diyRootDirPath + "/tmp.zip"

        // The check is case-sensitive, so a URL ending in ".ZIP" is rejected.
        if (packageUrl != null && packageUrl.endsWith(".zip", false)) {
            // Launching in lifecycleScope ties the download task to the activity, so it is
            // cancelled when the activity is destroyed.
            diyWallpaperActivity.lifecycleScope.launch(
                Dispatchers.IO,
                block = DiyWallpaperDownloadTask(
                    diyWallpaperActivity,
                    wallpaperKey,
                    packageUrl,
                    zipFilePath
                )
            )
        } else {
            diyWallpaperActivity.showError(R.string.diy_package_invalid, true)
        }
    }
}
