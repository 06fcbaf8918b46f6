/*
 * Unpacks the downloaded zip into the DIY directory, then checks that directory with
 * initDiyDirectory. If either step fails, it switches to the main dispatcher and runs
 * DiyFinishAction.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity
import app.download.MediaStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyWallpaperCheckTask(
    private val diyWallpaperActivity: DiyWallpaperActivity,
    private val diyRootDirPath: String,
    private val zipFilePath: String,
    private val packageUrl: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val rootPath = MediaStorage.getDiyRootDirPath(diyWallpaperActivity)
        val extracted = MediaStorage.extractZipArchive(zipFilePath, rootPath, diyRootDirPath)
        // The && operator skips initDiyDirectory when extraction returns false, and the task
        // returns early only when both steps succeed.
        if (extracted && diyWallpaperActivity.initDiyDirectory(diyRootDirPath)) {
            return
        }

        withContext(Dispatchers.Main, DiyFinishAction(diyWallpaperActivity, null) as suspend CoroutineScope.() -> Unit)
    }
}
