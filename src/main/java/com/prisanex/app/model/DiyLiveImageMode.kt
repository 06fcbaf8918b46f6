/*
 * Mutable image entry with selection flag; angle has no default and must be passed.
 */
package com.prisanex.app.model

data class DiyLiveImageMode(
    var selected: Boolean = false,
    var img: String = "",
    var index: Int = 0,
    var angle: Int,
)
