/*
 * Puts the given bitmap into the activity's bitmapView; because it changes a view,
 * ControlBitmapSaveJob runs it on the main dispatcher.
 */
package app.ui2

import android.graphics.Bitmap
import android.widget.ImageView
import com.prisanex.app.activity.ControlDownloadActivity
import kotlinx.coroutines.CoroutineScope

class ControlPreviewBitmapJob(
    private val self: ControlDownloadActivity,
    private val bitmap: Bitmap,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (self.binding.bitmapView as ImageView).setImageBitmap(bitmap)
    }
}
