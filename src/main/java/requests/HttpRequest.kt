package requests

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import app.download.Logger2
import app.ui2.ControlFinisher
import app.ui2.controlUnlock
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Download events of ControlActivity's theme package (FetchManager calls it on the main thread):
 * progress goes to both progress texts, completion unpacks [zipPath] into the theme's folder
 * [key], an error shows the failure toast and closes the screen.
 */
class HttpRequest(
    private val activity: ControlActivity,
    private val zipPath: String,
    private val key: String,
    private val control: SourceBrief,
) : Logger2 {
    @SuppressLint("SetTextI18n")
    override fun logAtLevel(level: Int, message: String) {
        activity.binding.progressText.text = "$level%"
        activity.binding.progressTextSecondary.text = "$level%"
    }

    override fun logDebug(message: String) {
        activity.isDownloading = false
        activity.lifecycleScope.launch(Dispatchers.IO) { activity.controlUnlock(control, zipPath, key, key) }
    }

    override fun logError(tag: String, message: String) {
        activity.isDownloading = false
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(Dispatchers.Main, block = ControlFinisher(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
