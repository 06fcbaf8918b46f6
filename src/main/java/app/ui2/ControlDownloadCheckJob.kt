package app.ui2

import com.prisanex.app.activity.ControlDownloadActivity
import app.download.MediaStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wallpaper.scan.WallpaperNameRegistry

// Unpacks the archive into the control folder and checks the key; any failure ends in the failure job on the main thread.
class ControlDownloadCheckJob(
    private val self: ControlDownloadActivity,
    private val fileUrl: String,
    private val archiveName: String,
    private val fileKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val controlDir = MediaStorage.getControlDirPath(self)
        // A failed extraction and a failed key check both fall through to the failure job below.
        if (MediaStorage.extractZipArchive(fileUrl, controlDir, archiveName)) {
            if (self.checkKeyAvailable(fileKey)) {
                // The key is registered only after extraction and the key check both succeed.
                WallpaperNameRegistry.register(fileKey)
                withContext(Dispatchers.Main, ControlDownloadDoneJob(self))
                // Returning here keeps the failure job below from also running.
                return
            }
        }
        withContext(Dispatchers.Main, ControlDownloadFailedJob(self))
    }
}
