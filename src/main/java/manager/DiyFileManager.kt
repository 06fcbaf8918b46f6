package manager

import android.content.Context
import app.download.MediaStorage
import java.io.File

/** Where a DIY wallpaper's files live (MediaStorage's DIY folders). */
object DiyFileManager {
    /** The folder of the DIY template [wallpaperKey] (its unpacked package: config, masks, Lottie file). */
    @JvmStatic
    fun getDiyDirectory(context: Context, wallpaperKey: String): File = MediaStorage.getDiyDir(context, wallpaperKey)
}
