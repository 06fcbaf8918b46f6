/*
 * Puts the control download screen back into a ready state: sets isResetting, clears and
 * re-enables the status text, and shows the preview image. It changes views, so it must run on the
 * main thread.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.view.GradientTextView
import kotlinx.coroutines.CoroutineScope

class ControlDownloadResetJob(
    private val self: ControlDownloadActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        self.isResetting = true
        (self.binding.statusText as GradientTextView).text = ""
        (self.binding.previewImage as ImageView).visibility = View.VISIBLE
        (self.binding.statusText as GradientTextView).isEnabled = true
    }
}
