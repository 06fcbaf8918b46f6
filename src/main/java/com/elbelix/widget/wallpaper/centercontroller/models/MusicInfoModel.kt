/*
 * Carries now-playing details. cleared recycles a live album bitmap, skips a null or already
 * recycled one, and returns an empty model, after which this instance's bitmap is unusable.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import android.graphics.Bitmap

data class MusicInfoModel(
    var title: String? = null,
    var singer: String? = null,
    var pkgName: String? = null,
    var play: Boolean = false,
    var albumImg: Bitmap? = null,
    var duration: Long = 0,
    var position: Long = 0
) {
    fun cleared(): MusicInfoModel {
        if (albumImg?.isRecycled == false) {
            albumImg?.recycle()
        }
        return MusicInfoModel()
    }
}
