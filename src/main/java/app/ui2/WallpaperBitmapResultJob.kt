/*
 * Applies the bitmap held in videoBmp to WallpaperActivity. A non-null bitmap becomes
 * previewBitmap, the progress text is hidden, and the download button is shown enabled in its
 * downloaded state; then buttons are refreshed and a dialog may be offered. A null bitmap shows a
 * failure toast and closes the activity.
 */
package app.ui2

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.view.GradientTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class WallpaperBitmapResultJob(
    private val self: WallpaperActivity,
    private val videoBmp: Ref.ObjectRef<Bitmap?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the activity is going away, the ref is cleared so it no longer holds the bitmap, and
        // no view is touched.
        if (self.isDestroyed || self.isFinishing) {
            videoBmp.element = null
            return
        }

        val bmp = videoBmp.element
        if (bmp != null) {
            self.previewBitmap = bmp

            val binding = self.binding
            (binding.progressText as GradientTextView).visibility = View.GONE
            (binding.downloadButton as ImageButton).visibility = View.VISIBLE
            (binding.downloadButton as ImageButton).setImageResource(R.drawable.ic_wallpaper_downloaded)
            (binding.downloadButton as ImageButton).isEnabled = true

            // canShowAd is set before refreshButtons and maybe showing the dialog run.
            self.canShowAd = true
            self.refreshButtons()
            self.maybeShowDialog()

        } else {
            Toast.makeText(
                self,
                R.string.wallpaper_load_failed,
                Toast.LENGTH_LONG
            ).show()
            self.finish()
        }
    }
}
