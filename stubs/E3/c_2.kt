// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the storage resolver.
// A download is written to a temp file under tempDir and moved to its target path once complete.
package E3

import android.content.Context
import java.io.File
import java.io.IOException

class c_2(@Suppress("UNUSED_PARAMETER") context: Context, private val tempDir: String) {
    fun tempFile(downloadId: Int): File {
        val dir = File(tempDir)
        if (!dir.exists() && !dir.mkdirs()) throw IOException("cannot create $tempDir")
        return File(dir, "$downloadId.tmp")
    }

    /** Moves the finished temp file to [path], replacing what was there. */
    fun commit(temp: File, path: String) {
        val target = File(path)
        target.parentFile?.let { if (!it.exists()) it.mkdirs() }
        if (target.exists()) target.delete()
        if (!temp.renameTo(target)) {
            temp.copyTo(target, overwrite = true)
            temp.delete()
        }
    }
}
