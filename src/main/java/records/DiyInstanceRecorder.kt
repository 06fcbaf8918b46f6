package records

import android.content.Context
import com.prisanex.app.WallpaperApplication

/**
 * Keeps, per DIY template, how many instances were saved (prefs "diy_instances"); a saved instance is
 * recorded once all its files are written.
 */
object DiyInstanceRecorder {
    @JvmStatic
    fun record(key: String) {
        val context = WallpaperApplication.appContext ?: return
        val prefs = context.getSharedPreferences("diy_instances", Context.MODE_PRIVATE)
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }
}
