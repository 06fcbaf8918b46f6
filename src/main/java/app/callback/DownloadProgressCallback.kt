package app.callback

import androidx.lifecycle.lifecycleScope
import app.download.Logger2
import app.ui2.DiyWallpaperCheckTask
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * FetchManager's listener for a DIY package download (kind 5): once the zip is complete it is
 * unpacked on IO by [DiyWallpaperCheckTask]; a failed download shows the error and closes the editor.
 */
class DownloadProgressCallback(
    private val activity: DiyWallpaperActivity,
    private val zipFilePath: String,
    private val key: String,
    private val kind: Int,
) : Logger2 {
    override fun logDebug(message: String) {
        activity.lifecycleScope.launch(Dispatchers.IO, block = DiyWallpaperCheckTask(activity, key, zipFilePath, key))
    }

    override fun logAtLevel(level: Int, message: String) {}

    override fun logError(tag: String, message: String) {
        activity.showError(R.string.something_went_wrong, true)
    }
}
