/*
 * Resolves and creates per-type storage folders for downloaded media, and unpacks downloaded zip
 * archives into them. Each dir getter resolves its folder through resolveDir on first use and
 * caches the absolute path in a public field. It then returns that path with a trailing slash, so
 * the file getters build paths by plain concatenation. extractSingleMedia copies one media entry
 * from a zip under a caller key, while extractZipArchive unpacks a whole archive and renames its
 * top folder to the key. clearDirectory and deleteRecursively empty or remove folder trees and
 * swallow any exception.
 */
package app.download

import android.content.Context
import android.util.Log
import debug.DebugFlags
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object MediaStorage {
    private const val TAG = "i"

    /**
     * These fields hold paths without a trailing slash, and an empty value means not yet resolved.
     * Assigning an empty string makes the next getter call resolve again. A value assigned from
     * outside is returned as is, without creating the folder.
     */
    var wallpaperDirPath: String = ""
    var liveDirPath: String = ""        //动态壁纸存储目录
    var aiDirPath: String = ""             //制作机器人存储目录
    var controlDirPath: String = ""     //配置信息存储目录
    var diyRootDirPath: String = ""          //定制这里的目录
    var themeDirPath: String = ""
    var widgetDirPath: String = ""
    var iconDiyDirPath: String = ""
    var widgetDiyDirPath: String = ""
    var reportDirPath: String = ""              //反馈图片目录

    fun getWallpaperDirPath(context: Context): String {
        if (wallpaperDirPath.isEmpty()) {
            wallpaperDirPath = resolveDir(context, "wallpaper", null)
        }
        // With the trailing slash, a caller can append a name directly: key "abc" gives
        // ".../wallpaper/abc.jpg".
        return "${wallpaperDirPath}/"
    }

    fun getWallpaperFile(activity: Context, key: String): File {
        return File("${getWallpaperDirPath(activity)}${key}.jpg")
    }

    /**
     * Writes only the first non-directory entry ending in .mp4, .png or .jpg to path + key; a .png
     * entry is stored under the .jpg name as is, and later entries are never read. Returns true
     * only if an entry was copied, and false when none matches or an IOException occurs. path is
     * concatenated directly, so it must end with a separator.
     */
    fun extractSingleMedia(zipname: String, path: String, key: String): Boolean {
        if (DebugFlags.enabled) Log.d(TAG, "unpackZip, zipname: $zipname, path: $path")
        var result = false
        try {
            val zis = ZipInputStream(BufferedInputStream(FileInputStream(zipname)))
            val bs = ByteArray(1024)
            var x: Int
            // 读取zip文件内的第一个entry
            var ze = zis.nextEntry
            while (ze != null) {
                val name = ze.name
                if (!ze.isDirectory) {
                    val to = when {
                        name.endsWith(".mp4") -> "$key.mp4"
                        name.endsWith(".png") -> "$key.jpg"
                        name.endsWith(".jpg") -> "$key.jpg"
                        else -> ""
                    }

                    if (to.isNotEmpty()) {
                        val fout = FileOutputStream(path + to)
                        // Copies in 1 KB chunks; read returns -1 at the end of the current entry,
                        // not of the archive.
                        while (zis.read(bs).also { x = it } != -1) {
                            fout.write(bs, 0, x)
                        }
                        fout.close()
                        zis.closeEntry()
                        result = true
                        break
                    }
                }
                zis.closeEntry()
                ze = zis.nextEntry
            }

            zis.close()
        } catch (e: IOException) {
            e.printStackTrace()
            if (DebugFlags.enabled) Log.w(TAG, "unpackZip fail", e)
            return false
        }

        return result
    }

    /**
     * Deletes everything inside directory but keeps directory itself, and leaves a missing path or
     * a plain file untouched. Each subfolder is emptied first because File.delete only removes
     * empty folders.
     */
    fun clearDirectory(directory: File) {
        if (!directory.exists() || !directory.isDirectory) {
            return
        }
        try {
            val files = directory.listFiles() ?: return
            for (file in files) {
                if (file.isDirectory) {
                    clearDirectory(file) // 递归删除子文件夹及其内容
                    file.delete() // 删除空文件夹
                } else {
                    file.delete() // 删除文件
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike clearDirectory, this also removes fileOrDirectory itself, after its children, depth
     * first.
     */
    fun deleteRecursively(fileOrDirectory: File) {
        try {
            if (!fileOrDirectory.exists()){
                return
            }
            if (fileOrDirectory.isDirectory) {
                for (child in fileOrDirectory.listFiles()!!) deleteRecursively(child)
            }
            fileOrDirectory.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unpacks every entry under path and replaces the archive's top-level folder with key/. For
     * example, entries "pack/a.jpg" and "pack/sub/b.png" with key "42" land at path+"42/a.jpg" and
     * path+"42/sub/b.png". Entries under __MACOSX/ are skipped. Returns true once the whole
     * archive is read, or false on any IOException.
     */
    fun extractZipArchive(zipname: String, path: String, key: String): Boolean {
        val s = "unpackZip, zipname: $zipname, path: $path, key $key"
        if (DebugFlags.enabled) Log.d(TAG, s)
        var result = false
        try {
            val zis = ZipInputStream(BufferedInputStream(FileInputStream(zipname)))
            val bs = ByteArray(1024)
            var x: Int

            var unzipFileName = "" // 要解压的文件名 folder/
            var unzipToName = "" // 要解压成的文件名 $key/

            // 读取zip文件内的第一个entry
            var ze = zis.nextEntry
            while (ze != null) {
                var name = ze.name

                // When no directory entry comes first, the prefix is taken from the first file
                // entry: "pack/a.jpg" splits into ["pack","a.jpg"] and gives "pack/". A root-level
                // file such as "a.jpg" gives the prefix "a.jpg/", which no name matches, so
                // entries keep their own paths.
                if (unzipFileName.isEmpty() && !ze.isDirectory) {
                    val range = name.split("/")

                    if (range.isNotEmpty()) {
                        unzipFileName = "${range[0]}/"
                        unzipToName = "$key/"

                        File(path + unzipToName).mkdirs() //生成根目录
                    }
                }

                if (unzipFileName.isNotEmpty() && name.startsWith(unzipFileName)) {
                    name = name.replaceFirst(unzipFileName, unzipToName)
                }

                if (ze.isDirectory) {
                    // A leading directory entry such as "pack/" sets the prefix itself and is
                    // created as key/.
                    if (unzipFileName.isEmpty()) {
                        unzipFileName = name
                        unzipToName = "$key/"
                        name = unzipToName
                    } else if (name.startsWith(unzipFileName)) {
                        name = name.replaceFirst(unzipFileName, unzipToName)
                    }

                    File(path + name).mkdirs()
                } else {
                    if (!name.contains("__MACOSX/")) {
                        // Because path is joined by concatenation, the test below compares against
                        // path's canonical form plus a separator. For example, "pack/../../x.jpg"
                        // becomes "42/../../x.jpg", resolves outside path, is not written, and the
                        // loop goes on.
                        val outFile = File(path + name)
                        // 跳过路径会落在目标目录之外的条目
                        if (outFile.canonicalPath.startsWith(File(path).canonicalPath + File.separator)) {
                            val fout = FileOutputStream(outFile)
                            while (zis.read(bs).also { x = it } != -1) {
                                fout.write(bs, 0, x)
                            }
                            fout.close()
                        }
                    }
                }
                zis.closeEntry()
                ze = zis.nextEntry
            }

            zis.close()

            result = true
        } catch (e: IOException) {
            e.printStackTrace()
            if (DebugFlags.enabled) Log.w(TAG, "unpackZip fail", e)
        }
        return result
    }

    //动态壁纸
    fun getLiveDirPath(context: Context): String {
        if (liveDirPath.isEmpty()) {
            liveDirPath = resolveDir(context, "live", null)
        }
        return "${liveDirPath}/"
    }

    //动态壁纸
    fun getLiveFile(context: Context, key: String): File {
        return File("${getLiveDirPath(context)}${key}.mp4")
    }

    //制作机器人存放目录
    fun getAiDirPath(context: Context): String {
        if (aiDirPath.isEmpty()) {
            aiDirPath = resolveDir(context, "ai", null)
        }
        return "${aiDirPath}/"
    }

    fun getAiPhotoFile(activity: Context, key: String): File {
        return File("${getAiDirPath(activity)}${key}.jpg")
    }

    //配置目录
    fun getControlDirPath(context: Context): String {
        if (controlDirPath.isEmpty()) {
            controlDirPath = resolveDir(context, "control", null)
        }
        return "${controlDirPath}/"
    }

    /**
     * key is used as the whole file name, with no extension added.
     */
    fun getControlFile(context: Context, key: String): File {
        return File("${getControlDirPath(context)}${key}")
    }

    //定制根目录
    fun getDiyRootDirPath(context: Context): String {
        if (diyRootDirPath.isEmpty()) {
            diyRootDirPath = resolveDir(context, "diy_live_wallpaper", null)
        }
        return "${diyRootDirPath}/"
    }

    /**
     * The DIY root holds templateId/ and templateId/instanceId/, with
     * templateId/DIY_PREPARATION/fileKey.jpg for preparation files. These helpers only build paths
     * and create no folders.
     */
    fun getDiyDir(context: Context, templateId: String): File {
        return File("${getDiyRootDirPath(context)}${templateId}")
    }

    fun getDiyInstanceDir(context: Context, templateId: String, instanceId: String): File {
        return File(getDiyDir(context, templateId), instanceId)
    }

    fun getDiyPreparationDir(context: Context, templateId: String): File {
        return File(getDiyDir(context, templateId), "DIY_PREPARATION")
    }

    fun getDiyPreparationFile(context: Context, templateId: String, fileKey: String): File {
        return File(getDiyPreparationDir(context, templateId), "$fileKey.jpg")
    }

    /**
     * Like resolveDir, but without a parent the folder is in the app's internal cache directory.
     */
    fun getCacheDirInternal(context: Context, type: String, parent: File?): String {
        val file = if (parent != null) File(parent, type) else File(context.cacheDir, type)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }

    /**
     * Without parent, this uses the app-specific external folder for type and falls back to
     * filesDir/type when getExternalFilesDir returns null, e.g. when shared storage is
     * unavailable. A failed mkdirs is not reported, so the returned path may not exist.
     */
    fun resolveDir(context: Context, type: String, parent: File?): String {
        val file: File = if (parent != null) {
            File(parent, type)
        } else {
            context.getExternalFilesDir(type) ?: File(context.filesDir, type)
        }

        if (!file.exists()) {
            file.mkdirs()
        }

        return file.absolutePath
    }
}
