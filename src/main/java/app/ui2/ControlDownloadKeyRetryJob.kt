/*
 * Same steps as ControlDownloadKeyJob: passes the control key, or an empty string when it is null,
 * to checkKeyAvailable and ignores the result.
 */
package app.ui2

import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope

class ControlDownloadKeyRetryJob(
    private val self: ControlDownloadActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val control = self.control
        val key = control.key ?: ""

        self.checkKeyAvailable(key)
    }
}
