/*
 * A serializable category record made up of a key, a name and an icon, all of them nullable.
 */
package com.prisanex.app.model

import java.io.Serializable

/**
 * Only key is in the constructor, so equals, hashCode and copy ignore name and icon.
 */
data class CategoryInfo(
    var key: String? = null
) : Serializable {
    //名字
    var name: String? = null

    // 图标
    var icon: String? = null
}
