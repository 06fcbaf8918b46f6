/*
 * Starts a control download only when the key is not yet available. It sets isStarting and hands
 * the key, URL and file name to FetchManager, with a ControlDownloadStartCallback for the result.
 */
package app.ui2

import callback.ControlDownloadStartCallback
import com.prisanex.app.activity.ControlDownloadActivity
import app.download.FetchManager
import kotlinx.coroutines.CoroutineScope

class ControlDownloadStartJob(
    private val self: ControlDownloadActivity,
    private val key: String,
    private val fileUrl: String,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A true result means the key is already present, so nothing is enqueued and isStarting is
        // left unchanged.
        if (self.checkKeyAvailable(key)) return

        self.isStarting = true
        FetchManager.enqueue(
            self.applicationContext,
            key,
            fileUrl,
            fileName,
            ControlDownloadStartCallback(self, fileName, key)
        )
    }
}
