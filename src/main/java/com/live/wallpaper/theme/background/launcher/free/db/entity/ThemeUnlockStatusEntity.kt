/*
 * Serializable record pairing a key with a locked flag; equality compares both fields.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThemeUnlockStatusEntity(
    var key: String = "",
    var isLocked: Boolean = false
): Serializable
