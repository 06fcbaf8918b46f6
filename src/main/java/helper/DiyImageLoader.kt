package helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import manager.DiyCacheManager

/**
 * The images a DIY wallpaper's Lottie animation draws: [loadImages] decodes the borders, block
 * contents, masks and background of one save, by the asset names the animation uses ("border_0",
 * "content_0", "mask_0", "background"); [get] answers the animation's asset requests;
 * [evictAll] drops them when the editor closes.
 */
object DiyImageLoader {
    private val images = HashMap<String, Bitmap>()

    @JvmStatic
    @Synchronized
    fun loadImages(
        context: Context,
        borders: Map<Int, String>,
        contents: Map<Int, String>,
        masks: Map<Int, String>,
        background: String,
    ) {
        images.clear()
        borders.forEach { (index, path) -> decode(path)?.let { images["border_$index"] = it } }
        contents.forEach { (index, path) -> decode(path)?.let { images["content_$index"] = it } }
        masks.forEach { (index, path) -> decode(path)?.let { images["mask_$index"] = it } }
        decode(background)?.let { images["background"] = it }
    }

    /** The image for a Lottie asset file name such as "content_1.png"; null when none was loaded. */
    @JvmStatic
    @Synchronized
    fun get(assetFileName: String): Bitmap? = images[File(assetFileName).nameWithoutExtension]

    /** Decodes [path] once per editor session (DiyCacheManager keeps it); null for a missing file. */
    @JvmStatic
    fun decode(path: String): Bitmap? {
        if (path.isEmpty()) return null
        DiyCacheManager.get(path)?.let { return it }
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        DiyCacheManager.put(path, bitmap)
        return bitmap
    }

    @JvmStatic
    @Synchronized
    fun evictAll() {
        images.clear()
    }
}
