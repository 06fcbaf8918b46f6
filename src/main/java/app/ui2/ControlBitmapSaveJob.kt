/*
 * Passes the activity and bitmap to b_2.g, then shows that bitmap through ControlPreviewBitmapJob.
 */
package app.ui2

import android.graphics.Bitmap
import android.support.v4.media.session.b_2
import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ControlBitmapSaveJob(
    private val self: ControlDownloadActivity,
    private val bitmap: Bitmap,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        b_2.g(self, bitmap)

        // The preview job changes a view, so it runs on the main dispatcher, and this call
        // suspends until it finishes.
        withContext(Dispatchers.Main, ControlPreviewBitmapJob(self, bitmap))
    }
}
