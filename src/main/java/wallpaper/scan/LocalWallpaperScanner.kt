/*
 * Fills the shared WallpaperNameRegistry.names set with the names of items already stored on the
 * device. It lists seven storage folders in turn: theme, widget, control, wallpaper, live, AI and
 * DIY. Each folder is listed through a MediaFileFilter with its own type code, and the .jpg or
 * .mp4 extension is stripped where one applies. Because names is a LinkedHashSet, a name found in
 * two folders is kept once, in first-seen order. A DIY project counts only if its newest numbered
 * sub-folder holds a video.
 */
package wallpaper.scan

import android.content.Context
import app.context.AppContextHolder
import app.download.MediaStorage
import com.prisanex.app.WallpaperApplication
import java.io.File
import wallpaper.scan.WallpaperNameRegistry.names

object LocalWallpaperScanner {
    /** Collects the names of the items found in the local storage folders. */
    fun scan() {
        // Any throw skips every folder after it, for example the !! when neither a held context
        // nor WallpaperApplication.instance is available; names already added stay in the set.
        try {
            val sc: Context = AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!
            // The theme path is resolved once and cached in MediaStorage, and later scans reuse it
            // while it is non-empty; the widget path below works the same way.
            if (MediaStorage.themeDirPath.isEmpty()) MediaStorage.themeDirPath = MediaStorage.resolveDir(sc, "theme", null)
            val 指定目录 = MediaStorage.themeDirPath + "/"
            val theme = File(指定目录)
            if (theme.isDirectory) {
                val files = theme.listFiles(MediaFileFilter(0))
                if (!files.isNullOrEmpty()) {
                    for (themeid in files) {
                        names.add(themeid.name)
                    }
                }
            }

            val sc2: Context = AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!
            if (MediaStorage.widgetDirPath.isEmpty()) MediaStorage.widgetDirPath = MediaStorage.resolveDir(sc2, "widget", null)
            val widgetPath = MediaStorage.widgetDirPath + "/"
            val widgetDir = File(widgetPath)
            if (widgetDir.isDirectory) {
                val files = widgetDir.listFiles(MediaFileFilter(1))
                if (!files.isNullOrEmpty()) {
                    for (widget in files) {
                        names.add(widget.name)
                    }
                }
            }

            val controlDir = File(MediaStorage.getControlDirPath(AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!))
            if (controlDir.isDirectory) {
                val files = controlDir.listFiles(MediaFileFilter(2))
                if (!files.isNullOrEmpty()) {
                    for (control in files) {
                        names.add(control.name)
                    }
                }
            }

            val wpDir = File(MediaStorage.getWallpaperDirPath(AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!))
            if (wpDir.isDirectory) {
                val files = wpDir.listFiles(MediaFileFilter(3))
                if (!files.isNullOrEmpty()) {
                    for (wp in files) {
                        // Only the exact lowercase suffix is removed, which matches the filter's
                        // case-sensitive check, so sunset.jpg is stored as sunset.
                        names.add(wp.name.removeSuffix(".jpg"))
                    }
                }
            }

            val liveDir = File(MediaStorage.getLiveDirPath(AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!))
            if (liveDir.isDirectory) {
                val files = liveDir.listFiles(MediaFileFilter(4))
                if (!files.isNullOrEmpty()) {
                    for (live in files) {
                        names.add(live.name.removeSuffix(".mp4"))
                    }
                }
            }

            val aiDir = File(MediaStorage.getAiDirPath(AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!))
            if (aiDir.isDirectory) {
                val files = aiDir.listFiles(MediaFileFilter(5))
                if (!files.isNullOrEmpty()) {
                    for (wpdatafolder in files) {
                        names.add(wpdatafolder.name.removeSuffix(".jpg"))
                    }
                }
            }

            val diyRoot = File(MediaStorage.getDiyRootDirPath(AppContextHolder.contextRef?.get() ?: WallpaperApplication.instance!!))
            if (diyRoot.isDirectory) {
                val diyFiles = diyRoot.listFiles()
                // Only top-level directories whose names are longer than eight characters count as
                // DIY projects; plain files and shorter names are skipped.
                diyFiles?.forEach { videoDiy ->
                    if (videoDiy.isDirectory&&videoDiy.name.length>8) {
                        // Sub-folder with the highest numeric name
                        val latestFolder = videoDiy.listFiles()
                            ?.filter { it.isDirectory && it.name.all(Char::isDigit) }
                            ?.maxByOrNull { it.name.toLongOrNull() ?: 0L }

                        // The chosen sub-folder has the largest numeric name, so among 3, 12 and
                        // abc it is 12, where string order would pick 3. A digit run too long for
                        // a Long counts as 0, and with no numeric sub-folder nothing is added.
                        val latestFiles = latestFolder?.listFiles()
                        if (latestFiles != null) {
                            for (fileInLatest in latestFiles) {
                                // This .mp4 test ignores case, unlike the live filter; one
                                // matching file is enough, so the project name is added once and
                                // the loop stops.
                                if (fileInLatest.isFile && fileInLatest.name.endsWith(".mp4", true)) {
                                    names.add(videoDiy.name)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
