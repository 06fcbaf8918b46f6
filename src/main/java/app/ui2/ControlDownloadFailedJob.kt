package app.ui2

import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope

/** The package could not be unpacked: says so and puts the button back for another try. Main thread only. */
class ControlDownloadFailedJob(
    private val self: ControlDownloadActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        self.isStarting = false
        Toast.makeText(self, R.string.zip_installed_failed_tips, Toast.LENGTH_LONG).show()
        ControlDownloadResetJob(self).invoke(scope)
    }
}
