/*
 * Calls b_2.g with the activity and bitmap on the calling dispatcher, then switches to Main to
 * show the bitmap.
 */
package app.ui2

import android.graphics.Bitmap
import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveBitmapCoroutine(activity: WallpaperActivity, bitmap: Bitmap) {
        android.support.v4.media.session.b_2.g(activity, bitmap)
        withContext(Dispatchers.Main) {
            showBitmapCoroutine(activity, bitmap)
        }
}
