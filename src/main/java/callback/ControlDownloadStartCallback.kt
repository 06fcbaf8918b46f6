package callback

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.concurrent.CoroutineUtils
import app.download.Logger2
import app.ui2.ControlDownloadCheckJob
import app.ui2.ControlDownloadFinishAction
import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Download events of one theme package (FetchManager calls it on the main thread): progress goes
 * to the button, completion unpacks [fileName] into the control folder, an error ends the screen.
 */
class ControlDownloadStartCallback(
    private val self: ControlDownloadActivity,
    private val fileName: String,
    private val key: String,
) : Logger2 {
    override fun logAtLevel(level: Int, message: String) {
        (self.binding.statusText as TextView).text = "$level%"
    }

    override fun logDebug(message: String) {
        self.lifecycleScope.launch(Dispatchers.IO, block = ControlDownloadCheckJob(self, fileName, key, key))
    }

    override fun logError(tag: String, message: String) {
        self.isStarting = false
        CoroutineUtils.launch(self.lifecycleScope, Dispatchers.Main, null, ControlDownloadFinishAction(self, null), 2)
    }
}
