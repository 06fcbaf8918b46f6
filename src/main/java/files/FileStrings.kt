package files

import java.io.File

/** The exported DIY video's file as the string the live-wallpaper settings store (its path). */
object FileStrings {
    @JvmStatic
    fun fromFile(file: File): String = file.absolutePath
}
