/*
 * Holds the editing state of one DIY live wallpaper, identified by key, as file paths and maps
 * from slot index to image path. initData must run first: it reads the DIY directory for the
 * lottie file, the spec JSON and the template images, picks a background, and builds the content
 * maps from template content_N files overlaid by an instance's saved files. contentImageMap then
 * holds live edits, lastSaveDiyMap the saved state, and dragIndexMap redirects each slot to the
 * content index it shows after swaps. updateLastSaveData, resetLastSave and snapshotReset copy the
 * saved state back into the working maps and background paths.
 */
package com.prisanex.app.model

import android.content.Context
import com.google.gson.Gson
import app.download.MediaStorage
import java.io.File
import java.io.Serializable

data class DiyLiveWallpaperModel(
    var key: String = "",
) : Serializable{

    var wallpaperConfig: WallpaperConfigModel? = null

    var lottiePath = ""
    var imagesDirPath = ""
    var imagesDiyPreviewPath = ""
    var instancesDiyPath = ""
    private var backgroundPath = ""
    var backgroundChange = false

    var lastBackgroundPath = ""
    var diyPreviewBackgroundPath = ""
    var instancesDiyBackgroundPath = ""

    var borderImageMap = mutableMapOf<Int, String>()
    private var contentImageMap = mutableMapOf<Int, String>()
    var maskImageMap = mutableMapOf<Int, String>()
    private var frameRatios: List<FrameRatio> = emptyList()
    var originalContentImageMap = mutableMapOf<Int, String>()
    var lastSaveDiyMap = mutableMapOf<Int, String>()
    var diyPreviewContentMap = mutableMapOf<Int, String>()
    var instancesDiyContentMap = mutableMapOf<Int, String>()

    /**
     * Maps a slot to the content index whose image it shows; it starts as identity for each
     * template content_N, is swapped by updateDragIndexMap and is reset to identity by
     * updateLastSaveData and resetLastSave.
     */
    var dragIndexMap = mutableMapOf<Int, Int>()

    var lastInstancesName = ""

    var fallbackBackground = ""

    /**
     * Strips the leading digit run, e.g. "1700background" gives "background"; an all-digit or
     * empty name comes back unchanged because indexOfFirst returns -1.
     */
    private fun extractBaseName(name: String): String =
        name.indexOfFirst { !it.isDigit() }.takeIf { it >= 0 }?.let { name.substring(it) } ?: name

    /**
     * Names without a leading digit run, or whose digits overflow a Long, read as timestamp 0.
     */
    private fun extractTimestamp(fileName: String): Long =
        fileName.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L

    /**
     * Orders newest first by leading timestamp, so the first file after sorting is the one to
     * keep.
     */
    private inner class BackgroundComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            val t1 = extractTimestamp(o1?.name ?: "")
            val t2 = extractTimestamp(o2?.name ?: "")
            return t2.compareTo(t1)
        }
    }

    /**
     * The millisecond prefix is what extractTimestamp and extractBaseName later split off to group
     * and order these files.
     */
    val instancePreviewFileName: String
        get() = "${System.currentTimeMillis()}preview"

    val backgroundFileName: String
        get() = "${System.currentTimeMillis()}background"

    val videoName: String
        get() = "${System.currentTimeMillis()}video.mp4"

    /**
     * In each group of files sharing a base name, only the newest by timestamp prefix survives;
     * .mp4 files are never grouped or deleted, and unprefixed files sort as timestamp 0, so they
     * are the first to go.
     */
    fun cleanUpOldFilesByBaseName(dir: File) {
        if (!dir.exists() || !dir.isDirectory) return
        val grouped = dir.listFiles()
            ?.filterNot { it.name.endsWith(".mp4", true) }
            ?.groupBy { extractBaseName(it.name) } ?: return
        grouped.forEach { (_, fileList) ->
            if (fileList.size > 1) {
                fileList.sortedWith(BackgroundComparator()).drop(1).forEach { it.delete() }
            }
        }
    }

    /**
     * Drops the first character and reads the rest as a percentage, e.g. "x25" gives 0.25; strings
     * shorter than two characters or with unparsable numbers give 0.
     */
    private fun parseRatio(s: String): Float =
        if (s.length < 2) 0f else s.substring(1).toFloatOrNull()?.div(100f) ?: 0f

    /**
     * Only entries with exactly four comma-separated fields produce a ratio; anything else gives
     * null.
     */
    private fun parseFrameRatio(frameStr: String): FrameRatio? =
        frameStr.split(",").takeIf { it.size == 4 }?.let {
            FrameRatio(parseRatio(it[0]), parseRatio(it[1]), parseRatio(it[2]), parseRatio(it[3]))
        }

    fun initData(context: Context, instancesDiy: Boolean, instancesName: String) {
        try {
            val diyDir = MediaStorage.getDiyDir(context, key)

            val file = File(diyDir, "lottie.json")
            lottiePath = if (file.exists()) file.absolutePath else ""

            val jsonFile = File(diyDir, "wallpapers_spec.json")
            // Without the spec file, wallpaperConfig keeps whatever value it already had.
            if (jsonFile.exists()) {
                val json = jsonFile.readText()
                wallpaperConfig = Gson().fromJson(json, WallpaperConfigModel::class.java)
            }
            // A malformed entry reads as zero ratios, so every frame keeps its own index in
            // getFrameRatio.
            frameRatios = wallpaperConfig?.frames?.map { parseFrameRatio(it) ?: FrameRatio(0f, 0f, 0f, 0f) } ?: emptyList()

            val imagesDir = File(diyDir, "images").takeIf(File::isDirectory)
            imagesDirPath = imagesDir?.absolutePath.orEmpty()

            // The preview directory is created on demand; a failed mkdirs is not detected here.
            val diyPreviewDir =
                File(MediaStorage.getDiyDir(context, key), "DIY_PREVIEW").apply {
                    if (!exists()) mkdirs()
                }
            imagesDiyPreviewPath = diyPreviewDir.absolutePath

            fallbackBackground =
                if (imagesDirPath.isNotEmpty()) {
                    File(imagesDirPath, "background.jpg").takeIf {
                        it.exists() && it.isFile
                    }?.absolutePath.orEmpty()
                } else ""

            // The instance directory is used only when instancesDiy is set and a name is given;
            // its first file ending in background.jpg, such as "1700background.jpg", wins,
            // otherwise the template background is used.
            val savedBackground =
                if (instancesDiy && instancesName.isNotEmpty()) {
                    lastInstancesName = instancesName
                    val instanceDir = MediaStorage.getDiyInstanceDir(context, key, instancesName)
                    instancesDiyPath = instanceDir.absolutePath
                    val bgFile = if (instanceDir.exists() && instanceDir.isDirectory) instanceDir.listFiles()?.firstOrNull { it.isFile && it.name.endsWith("background.jpg") } else null
                    bgFile?.absolutePath ?: fallbackBackground
                } else {
                    fallbackBackground
                }
            lastBackgroundPath = savedBackground
            diyPreviewBackgroundPath = savedBackground
            instancesDiyBackgroundPath = savedBackground
            backgroundPath = savedBackground

            // Template files must match exactly, like "content_3.jpg"; each content file also
            // seeds dragIndexMap with an identity entry for its index.
            if (imagesDirPath.isNotEmpty()) {
                val file = File(imagesDirPath)
                val borderRegex = Regex("border_\\d+\\.png")
                val contentRegex = Regex("content_\\d+\\.(jpg|png)")
                val maskRegex = Regex("mask_\\d+\\.png")
                file.listFiles()?.forEach { f ->
                    if (f.isFile) {
                        val name = f.name
                        when {
                            borderRegex.matches(name) -> borderImageMap[extractIndex(name)] = f.absolutePath
                            contentRegex.matches(name) -> {
                                val idx = extractIndex(name)
                                originalContentImageMap[idx] = f.absolutePath
                                dragIndexMap[idx] = idx
                            }

                            maskRegex.matches(name) -> maskImageMap[extractIndex(name)] = f.absolutePath
                        }
                    }
                }
            }
            lastSaveDiyMap = originalContentImageMap.toMutableMap()

            if (instancesDiy && instancesDiyPath.isNotEmpty()) {
                val insDiyFile = File(instancesDiyPath)
                // Unlike the template pattern, any prefix is allowed here, so a saved
                // "1700content_3.png" replaces slot 3 in lastSaveDiyMap.
                val insDiyContentRegex = Regex(".*content_\\d+\\.(jpg|png)$")
                insDiyFile.listFiles()?.forEach { f ->
                    if (f.isFile && f.name.matches(insDiyContentRegex)) {
                        val idx = extractIndex(f.name)
                        lastSaveDiyMap[idx] = f.absolutePath
                    }
                }
            }

            diyPreviewContentMap = lastSaveDiyMap.toMutableMap()
            contentImageMap = lastSaveDiyMap.toMutableMap()
        } catch (e: Exception) {
            // Any failure leaves the model with whatever was loaded so far
        }
    }

    /**
     * Resolves the slot through dragIndexMap; a slot with no entry falls back to content index 0.
     */
    fun getContentImageMapIndex(index: Int) = contentImageMap[dragIndexMap[index] ?: 0]

    /**
     * Restores the saved image for the content index behind the slot; returns null and changes
     * nothing when no saved path exists.
     */
    fun resetContentImageMapIndex(imageMapKey: Int): String? {
        val originalIndex = dragIndexMap[imageMapKey] ?: 0
        val contentPath = lastSaveDiyMap[originalIndex] ?: return null
        contentImageMap[originalIndex] = contentPath
        return contentPath
    }

    /**
     * Rebuilds the saved state from disk after a save, reading instancesDiyPath whenever it is
     * set, regardless of how initData was called.
     */
    fun updateLastSaveData() {
        lastSaveDiyMap = originalContentImageMap.toMutableMap()
        if (instancesDiyPath.isNotEmpty()) {
            val insDiyFile = File(instancesDiyPath)
            val insDiyContentRegex = Regex(".*content_\\d+\\.(jpg|png)$")
            insDiyFile.listFiles()?.forEach { f ->
                if (f.isFile && f.name.matches(insDiyContentRegex)) {
                    val idx = extractIndex(f.name)
                    lastSaveDiyMap[idx] = f.absolutePath
                }
            }
        }
        diyPreviewContentMap = lastSaveDiyMap.toMutableMap()
        contentImageMap = lastSaveDiyMap.toMutableMap()
        dragIndexMap.keys.toList().forEach { key ->
            dragIndexMap[key] = key
        }

        // The background is re-read from the instance directory only once lastInstancesName is
        // set, which reading newInstancesName also does.
        lastBackgroundPath =
            if (lastInstancesName.isNotEmpty()) {
                File(instancesDiyPath).takeIf { it.exists() && it.isDirectory }?.listFiles()?.firstOrNull { it.isFile && it.name.endsWith("background.jpg") }?.absolutePath
                    ?: fallbackBackground
            } else {
                fallbackBackground
            }
        diyPreviewBackgroundPath = lastBackgroundPath
        backgroundPath = lastBackgroundPath
        backgroundChange = false
    }

    /**
     * Resets only the preview and instance copies; contentImageMap, dragIndexMap and
     * backgroundPath keep their current edits.
     */
    fun snapshotReset() {
        diyPreviewContentMap = lastSaveDiyMap.toMutableMap()
        instancesDiyContentMap = lastSaveDiyMap.toMutableMap()
        instancesDiyBackgroundPath = lastBackgroundPath
        diyPreviewBackgroundPath = lastBackgroundPath
    }

    /**
     * The index comes from the path, e.g. ".../1700content_2.jpg" gives 2, and the path is stored
     * under the content index that slot currently maps to.
     */
    fun addContentDiyPreMap(path: String): Int {
        val index = extractIndex(path)
        contentImageMap[dragIndexMap[index] ?: 0] = path
        return index
    }

    /**
     * Takes the first "_N." match; paths without one yield 0, so they all share index 0.
     */
    private fun extractIndex(path: String): Int =
        Regex("_(\\d+)\\.").find(path)?.groupValues?.get(1)?.toIntOrNull() ?: 0

    val currentBackgroundPath get() = backgroundPath

    /**
     * Indices outside the parsed frames get an all-zero ratio.
     */
    fun getFrameRatio(index: Int) =
        if (index in frameRatios.indices) {
            frameRatios[index]
        } else {
            FrameRatio(0f, 0f, 0f, 0f)
        }

    /**
     * Every read creates a fresh timestamp name and stores it as lastInstancesName.
     */
    val newInstancesName: String
        get() {
            lastInstancesName = System.currentTimeMillis().toString()
            return lastInstancesName
        }

    /**
     * Compares each file's name, minus extension and leading digits, with the asset's name minus
     * extension: "1700border_1.png" matches "border_1.png".
     */
    fun findFileByBaseName(dirPath: String, assetFileName: String): File? {
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) return null
        return dir.listFiles()?.find { extractBaseName(it.nameWithoutExtension) == File(assetFileName).nameWithoutExtension }
    }

    /**
     * Gives a timestamp followed by the template content base name, e.g. "1700content_2"; an
     * unknown index yields only the timestamp.
     */
    fun getFileName(index: Int): String = "${System.currentTimeMillis()}${File(originalContentImageMap[index] ?: "").nameWithoutExtension}"

    /**
     * backgroundChange is set only against lastBackgroundPath and stays true even if the saved
     * path is set again later.
     */
    fun setBackground(path: String) {
        if (path != lastBackgroundPath) backgroundChange = true
        backgroundPath = path
    }

    fun resetLastSave() {
        diyPreviewContentMap = lastSaveDiyMap.toMutableMap()
        contentImageMap = lastSaveDiyMap.toMutableMap()
        dragIndexMap.keys.toList().forEach { key ->
            dragIndexMap[key] = key
        }
        diyPreviewBackgroundPath = lastBackgroundPath
        backgroundPath = lastBackgroundPath
        backgroundChange = false
    }

    /**
     * Swaps the two slots' targets, e.g. {0:0, 1:1} with (0, 1) becomes {0:1, 1:0}; missing
     * entries count as identity and are added by the swap.
     */
    fun updateDragIndexMap(fromIndex: Int, toIndex: Int) {
        val fromValue = dragIndexMap[fromIndex] ?: fromIndex
        val toValue = dragIndexMap[toIndex] ?: toIndex
        if (fromValue == toValue) return
        dragIndexMap[fromIndex] = toValue
        dragIndexMap[toIndex] = fromValue
    }

    override fun toString() = "DiyLiveWallpaperModel(key=$key)"
}
