/*
 * Sets the preview image's bitmap. The caller must be on the main thread.
 */
package app.ui2

import android.graphics.Bitmap
import com.prisanex.app.activity.WallpaperActivity

suspend fun showBitmapCoroutine(activity: WallpaperActivity, bitmap: Bitmap) {
            activity.binding.previewImage.setImageBitmap(bitmap)
}
