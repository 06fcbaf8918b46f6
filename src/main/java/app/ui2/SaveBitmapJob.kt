/*
 * Passes the bitmap to b_2.g on the calling dispatcher, then switches to Main to run
 * BitmapSavedTask with the same activity and bitmap.
 */
package app.ui2

import android.graphics.Bitmap
import android.support.v4.media.session.b_2
import com.prisanex.app.activity.DiyWallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveBitmapJob(
    private val activity: DiyWallpaperActivity,
    private val bitmap: Bitmap,
) {
    suspend fun run() {
        b_2.g(activity, bitmap)
        withContext(Dispatchers.Main) {
            BitmapSavedTask(activity, bitmap).run()
        }
    }
}
