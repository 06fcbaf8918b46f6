package app.ui2

import com.prisanex.app.activity.AdmActivity
import app.download.MediaStorage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdmCacheClearTask(
    private val activity: AdmActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Clearing runs on the caller's dispatcher. Only the follow-up switches to Main, after the
     * directory is cleared.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Clear the diy directory
        MediaStorage.clearDirectory(
            File(MediaStorage.getDiyRootDirPath(activity))
        )

        // Continue on the main dispatcher (AdmOkAction: the "OK" toast)
        withContext(Dispatchers.Main) { AdmOkAction(activity, null).invokeSuspend(Unit) }
    }
}
