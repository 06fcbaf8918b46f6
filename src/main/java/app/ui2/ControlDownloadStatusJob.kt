package app.ui2

import com.prisanex.app.R
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.view.GradientTextView
import kotlinx.coroutines.CoroutineScope

/** Shows that the theme is installed: the button now opens ControlActivity. Main thread only. */
class ControlDownloadStatusJob(
    private val self: ControlDownloadActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        self.isDownloaded = true
        self.isStarting = false
        val button = self.binding.statusText as GradientTextView
        button.text = self.getString(R.string.control_download_open)
        button.isEnabled = true
    }
}
