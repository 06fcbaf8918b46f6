/*
 * Serializable record pairing a key and gName with a locked flag.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThemeGoodsUnlockStatusEntity(
    var key: String = "",
    var gName: String = "",
    var isLocked: Boolean = false
): Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore id.
     */
    var id = 0
}
