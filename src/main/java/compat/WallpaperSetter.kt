package compat

import android.app.WallpaperManager
import android.graphics.Bitmap

/**
 * Sets a still wallpaper on the screens InstallDialog chose: which = WallpaperManager.FLAG_SYSTEM
 * (1, home), FLAG_LOCK (2, lock screen) or both (3). Returns the wallpaper id the system gives.
 */
object WallpaperSetter {
    @JvmStatic
    fun setBitmap(manager: WallpaperManager, bitmap: Bitmap?, which: Int): Int =
        manager.setBitmap(bitmap, null, true, which)
}
