/*
 * Serializable tag whose data-class equality and copy use only name, not key, alias or style.
 */
package com.prisanex.app.model

import java.io.Serializable

data class HotTag(var name: String? = null) : Serializable {
    var key: String? = null
    var alias: String? = null
    var style: Int = 3
}
