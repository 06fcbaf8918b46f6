/*
 * Serializable category entry with a key, display name, icon and numeric type, which defaults to
 * 0.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class CategoryInfo(
    var key: String? = null
) : Serializable {

    // 名称
    var name: String? = null

    var icon: String? = null

    var type: Int = 0

}
