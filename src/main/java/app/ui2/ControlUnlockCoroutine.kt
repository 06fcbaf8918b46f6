/*
 * Extracts a control's archive into the control directory. If that succeeds and the directory
 * named by str is ready, it registers the control's key as a wallpaper name, with a null key
 * becoming an empty string. Otherwise it switches to the main dispatcher to run ControlFinisher.
 */
package app.ui2

import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
import app.download.MediaStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wallpaper.scan.WallpaperNameRegistry

suspend fun ControlActivity.controlUnlock(
    control: SourceBrief,
    key: String,
    uuid: String,
    str: String
) {
    val controlDir = MediaStorage.getControlDirPath(this)
    if (MediaStorage.extractZipArchive(key, controlDir, uuid)
        && isDirectoryReady(str)
    ) {
        WallpaperNameRegistry.register(control.key.orEmpty())
    } else {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ControlFinisher(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }
}
