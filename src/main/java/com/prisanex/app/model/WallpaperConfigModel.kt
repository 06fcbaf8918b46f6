/*
 * Holds wallpaper layout settings: version, layout type, frames, angles and private per-index
 * custom flags.
 */
package com.prisanex.app.model

data class WallpaperConfigModel(
    val version: Int = 0,
    val layoutType: Int = 0,
    val frames: List<String> = emptyList(),
    val angles: List<Int> = emptyList(),
    private val customs: List<Boolean> = emptyList()

) {
    fun getCustom(index: Int): Boolean {
        // An index outside customs, such as -1 or customs.size, gives false rather than throwing.
        return if (index >= 0 && index < customs.size) {
            customs[index]
        } else {
            false
        }
    }
}
