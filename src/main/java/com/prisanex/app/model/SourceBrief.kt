/*
 * Describes one content item that can be serialized. It is built from a key alone or from local
 * files, where the secondary constructors derive the key and the thumbnail and preview paths from
 * file names and folder layout. The paging fields and isAdLocked are filled in later by
 * SourceBriefHelper.operateData. toLiveWallpaperEntity turns the item's key and lock state into an
 * unlock-status record.
 */
package com.prisanex.app.model

import C9.c_2

import content.type.ContentType

import app.reward.RewardAdUnlockStatusEntity

import java.io.File
import java.io.Serializable

data class SourceBrief(var key: String? = null) :
    Serializable {

    var name: String? = null
    var thumb: String? = null
    var isFree = 0
    var previewShort: String? = null
    var previewLong: String? = null
    var previewSmall: String? = null
    var previewLarger: String? = null
    var widgetType = 8

    override fun toString(): String {
        return "SourceBrief(key=$key)"
    }

    @c_2("type")
    var sourceType = ContentType.NO_VALUE.type
    var localType: ContentType = ContentType.NO_VALUE

    var localInstances: String = ""
    var localPage = 1
    var localIndexInPage = 0
    var isNew = false
    var isHot = false
    var packageUrl: String? = null
    /**
     * This is evaluated once during construction, while isFree is still 0, so it starts false.
     * Later changes to isFree do not update it.
     */
    var isAdLocked = this.isFree != 0
    var isSelected = false

    /**
     * For live, still and AI types, file is a media file. The key drops the ".mp4" or ".jpg"
     * suffix, so "abc.mp4" becomes "abc", and any other extension keeps the full name. For DIY,
     * file is a folder, key comes from secondKey, and thumb is the first file ending in
     * "preview.jpg", or "" if there is none. For any other type, thumb falls back to the
     * preview.png path without checking that the file exists.
     */
    constructor(file: File, sourceType: ContentType, secondKey: String = "") : this(file.name) {
        localType = sourceType
        val lwType = ContentType.LIVE_WALLPAPER
        val stillType = ContentType.STILL_WALLPAPER
        val aiType = ContentType.AI
        val diyType = ContentType.DIY_LIVE_WALLPAPER
        if (sourceType == lwType || sourceType == stillType || sourceType == aiType) {
            if (file.isFile && file.exists()) {
                thumb = file.absolutePath
            } else {
                thumb = ""
            }
            if (file.name.endsWith(".mp4")) {
                key = file.name.removeSuffix(".mp4")
            } else if (file.name.endsWith(".jpg")) {
                key = file.name.removeSuffix(".jpg")
            }
        } else if (sourceType == diyType) {
            key = secondKey
            localInstances = file.name
            val thumbFile = file.listFiles()?.firstOrNull { it.isFile && it.name.endsWith("preview.jpg") }
            thumb = thumbFile?.absolutePath.orEmpty()
        } else {
            val thumbFile = File(file, "preview.jpg").takeIf { it.exists() && it.isFile }
            thumb = thumbFile?.absolutePath ?: File(file, "preview.png").absolutePath
        }
    }

    /**
     * When wallpaper is true, file is an image, and only a ".jpg" suffix is stripped from the key.
     * Otherwise file is a folder, and the preview paths are set whether or not those files exist.
     */
    constructor(file: File, wallpaper: Boolean = false) : this(file.name) {
        if (wallpaper) {
            if (file.isFile && file.exists()) {
                thumb = file.absolutePath
            } else {
                thumb = ""
            }
            if (file.name.endsWith(".jpg")) {
                key = file.name.removeSuffix(".jpg")
            }
        } else {
            previewShort = File(file, "preview_short.jpg").absolutePath
            previewLong = File(file, "preview_long.jpg").absolutePath
            val thumbJpg = File(file, "list_view.jpg")
            thumb = if (thumbJpg.isFile && thumbJpg.exists()) {
                thumbJpg.absolutePath
            } else {
                File(file, "list_view.gif").absolutePath
            }
        }
    }

    /**
     * The folder branch of the Boolean constructor sets previewLong to a non-null path, so those
     * items never fall back to previewShort or thumb here.
     */
    fun getPreview() = previewLong ?: previewShort ?: thumb

    fun toLiveWallpaperEntity(): RewardAdUnlockStatusEntity {
        // A null key is stored as an empty string.
        val entity = RewardAdUnlockStatusEntity("", false)
        entity.key = key ?: ""
        entity.isLocked = isAdLocked
        return entity
    }
}
