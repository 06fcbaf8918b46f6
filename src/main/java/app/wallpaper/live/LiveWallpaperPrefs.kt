package app.wallpaper.live

import android.content.Context

/**
 * The settings LiveWallpaperManager.handleResult commits to the "liveWallpaper" preferences file:
 * wallpaper, video, instances, diy, watermarked, watermark_res_id. Missing values read as null / 0 / false.
 */
object LiveWallpaperPrefs {
    @JvmField
    val store = Store("liveWallpaper")

    class Store(private val name: String) {
        private fun prefs(context: Context) =
            context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

        fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

        fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

        fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)
    }
}
