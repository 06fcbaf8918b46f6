/*
 * Calls checkKeyAvailable with the activity's control key, or with an empty string when the key is
 * null; the result is not used here.
 */
package app.ui2

import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope

class ControlDownloadKeyJob(
    private val self: ControlDownloadActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val control = self.control
        val key = control.key ?: ""

        self.checkKeyAvailable(key)
    }
}
