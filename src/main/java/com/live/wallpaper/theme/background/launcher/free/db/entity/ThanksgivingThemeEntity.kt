/*
 * Describes one theme with string fields and three Int fields, and is Serializable.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThanksgivingThemeEntity(
    var key: String = "",
    var name: String = "",
    var thumb: String = "",
    var previewLong: String = "",
    var previewShort: String = "",
    var widgetPreview: String = "",
    var iconPreview: String = "",
    var packageUrl: String = "",
    var wallpaper: Int = 0,
    var widget: Int = 0,
    var icon: Int = 0
): Serializable {
    /**
     * Returns previewLong, else previewShort, else thumb; blank (empty or whitespace-only) values
     * are skipped, but thumb is returned even when it is blank.
     */
    fun getPreview(): String {
        return when {
            !previewLong.isBlank() -> previewLong
            !previewShort.isBlank() -> previewShort
            else -> thumb
        }
    }
}
