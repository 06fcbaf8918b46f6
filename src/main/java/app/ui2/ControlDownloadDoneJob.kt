package app.ui2

import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope

/** The package is unpacked and its key checked: on to ControlActivity. Main thread only. */
class ControlDownloadDoneJob(
    private val self: ControlDownloadActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        self.openControl()
    }
}
