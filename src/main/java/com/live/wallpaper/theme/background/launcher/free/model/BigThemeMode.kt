/*
 * Reads a theme's config.json, located by key, to tell whether the theme offers a live wallpaper
 * and a control center, and to fetch the matching link and thumbnail. Both public methods parse
 * the file again with Gson and overwrite the shared expansionPacks field, so it holds whatever was
 * read last. A missing file or any exception gives the default result instead of an error.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import java.io.File
import unnamed.AppSdk
import unnamed.FileUtils
import unnamed.SourceType
import unnamed.VersionUtils
import unnamed.isBlankText
import unnamed.readContent

data class BigThemeMode(
    var key: String,
) {
    /**
     * Starts empty and is replaced on every successful parse.
     */
    private var expansionPacks: ExpansionPacks

    init {
        expansionPacks = ExpansionPacks()
    }

    /**
     * 判断是否支持 liveWallpaper 和 controlCenter
     * @param context Context
     * @return Pair<Boolean, Boolean>
     */
    fun verifyUrl(context: Context): Pair<Boolean, Boolean> {
        try {
            val file = FileUtils.getThemeFile(context, key, "config.json")//获取config.json文件
            if (file.exists() && file.isFile) {
                //获取文件内容
                val config = file.readContent()
                expansionPacks = Gson().fromJson(config, ExpansionPacks::class.java)
                // For a null URL the safe call yields null, and null == false is false, so only a
                // present, non-blank URL counts.
                val liveWallpaper = (expansionPacks.liveWallpaperUrl?.isBlankText() == false)
                var controlCenter = false
                // The control center is true only when its URL is non-blank and isSupportedSdk
                // accepts the device's current SDK_INT.
                if (expansionPacks.controlCenterUrl?.isBlankText() == false) {
                    AppSdk.instance.ensureInitialized()
                    controlCenter = VersionUtils.isSupportedSdk(Build.VERSION.SDK_INT)
                }
                return Pair(liveWallpaper, controlCenter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when config.json is absent or when reading or parsing throws.
        return Pair(false, false)
    }

    /**
     * 获取liveWallpaper和controlCenter的资源文件
     * @param context Context
     * @param sourceType SourceType
     * @return Pair<File?, String>
     *  - first: 缩略图文件
     *  - second: 链接地址
     */
    fun getExpansionPacksRes(
        context: Context,
        sourceType: SourceType
    ): Pair<File?, String> {
        // These defaults are returned if the config is absent, parsing throws, or the source type
        // is not handled.
        var file: File? = null
        var url = ""
        try {
            val configFile = FileUtils.getThemeFile(context, key, "config.json")
            if (configFile.exists() && configFile.isFile) {
                val config = configFile.readContent()
                expansionPacks = Gson().fromJson(config, ExpansionPacks::class.java)
                // Only SecondaryLockPage and ControlCenter fill the pair; any other type gives
                // (null, "").
                when (sourceType) {
                    SourceType.SecondaryLockPage -> {
                        url = expansionPacks.liveWallpaperUrl ?: ""
                        // The URL can be set while the file is null, when no thumbnail exists
                        // under any extension.
                        file = getFirstExistingImageFile(context, key, "liveWallpaperThumb")
                    }

                    SourceType.ControlCenter -> {
                        url = expansionPacks.controlCenterUrl ?: ""
                        file = getFirstExistingImageFile(context, key, "controlCenterThumb")
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(file, url)
    }

    /**
     * Tries .webp, .jpg and .png in that order and returns the first existing file, so with both
     * .jpg and .png present the .jpg wins. Gives null if none exists.
     */
    fun getFirstExistingImageFile(
        context: Context,
        key: String,
        name: String
    ): File? {
        // 定义可能的文件扩展名列表
        val extensions = listOf(".webp", ".jpg", ".png")
        return extensions.map { ext ->
            val imageFile = FileUtils.getThemeFile(context, key, name + ext)
            imageFile
        }.firstOrNull { it.exists() }
    }

}
