/*
 * Chooses entries by folder type: 0 to 2 accept directories, 4 accepts .mp4 files, and 3, 5 or any
 * other value accept .jpg files; the suffix checks are case-sensitive.
 */
package wallpaper.scan

import java.io.File
import java.io.FileFilter

class MediaFileFilter(val filterType: Int) : FileFilter {
    override fun accept(file: File): Boolean {
        return when (filterType) {
            0 -> file.isDirectory
            1 -> file.isDirectory
            2 -> file.isDirectory
            3 -> file.isFile && file.name.endsWith(".jpg")
            4 -> file.isFile && file.name.endsWith(".mp4")
            5 -> file.isFile && file.name.endsWith(".jpg")
            else -> file.isFile && file.name.endsWith(".jpg")
        }
    }
}
