package manager

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/**
 * Decoded images of the DIY editor (block contents, masks, borders), kept while the editor is open:
 * [init] sizes the cache to an eighth of the app's memory, [clear] drops everything when the editor
 * closes.
 */
object DiyCacheManager {
    private var cache: LruCache<String, Bitmap>? = null

    @JvmStatic
    fun init(context: Context) {
        if (cache != null) return
        val maxKb = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        cache = object : LruCache<String, Bitmap>(maxKb) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
        }
    }

    @JvmStatic
    fun get(path: String): Bitmap? = cache?.get(path)

    @JvmStatic
    fun put(path: String, bitmap: Bitmap) {
        cache?.put(path, bitmap)
    }

    @JvmStatic
    fun clear() {
        cache?.evictAll()
        cache = null
    }
}
