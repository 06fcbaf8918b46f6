/*
 * Sets a bitmap as the device wallpaper, with an optional watermarked copy, then passes the
 * resulting id to ApplyWallpaperResultAction on the main dispatcher. Any failure is printed and
 * swallowed, so the result action does not run. The finally block recycles only the rendered copy.
 */
package app.ui2

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Build
import com.prisanex.app.R
import com.prisanex.app.activity.WallpaperActivity
import compat.WallpaperSetter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.download.WatermarkRenderer

/**
 * Sets the given bitmap as wallpaper and hands the result to the activity on the main thread.
 */
class ApplyWallpaperBitmapAction(
    val needsBlur: Boolean,
    val activity: WallpaperActivity,
    val bitmap: Bitmap,
    val which: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Declared outside the try block so the finally block can still reach the rendered copy
        // when a later step throws.
        var wallpaper: Bitmap? = null
        try {
            wallpaper = if (needsBlur) {
                WatermarkRenderer.applyWatermark(activity, bitmap, R.drawable.img_custom_enabled_btn, 29, 50)
            } else {
                bitmap
            }
            val manager = WallpaperManager.getInstance(activity.applicationContext)
            // From API 24 the target flag in which is passed through WallpaperSetter. Older
            // releases use the single-argument setBitmap and report a fixed id of 1.
            val wallpaperId = if (Build.VERSION.SDK_INT >= 24) {
                WallpaperSetter.setBitmap(manager, wallpaper, which)
            } else {
                manager.setBitmap(wallpaper)
                1
            }
            withContext(Dispatchers.Main, ApplyWallpaperResultAction(activity, wallpaperId))
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Only recycle a rendered copy, never the caller's bitmap.
            if (wallpaper != null && wallpaper != bitmap && !wallpaper.isRecycled) {
                runCatching { wallpaper.recycle() }
            }
        }
    }
}
