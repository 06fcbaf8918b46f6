/*
 * JSON-mapped coin prices for four resource kinds, each defaulting to 100.
 */
package com.prisanex.app.model

import json.JsonKey

data class CoinsResItemConfig(
    @JsonKey("wallpaper") private val _wallpaper: Int = 100,
    @JsonKey("control") private val _control: Int = 100,
    @JsonKey("ai") private val _ai: Int = 100,
    @JsonKey("diy_live") private val _diyLive: Int = 100
) {
    /**
     * Any non-positive configured price reads as 100, so the price is always at least 1; the other
     * getters follow the same rule.
     */
    val wallpaper: Int
        get() = _wallpaper.takeIf { it > 0 } ?: 100

    val control: Int
        get() = _control.takeIf { it > 0 } ?: 100

    val ai: Int
        get() = _ai.takeIf { it > 0 } ?: 100

    val diyLive: Int
        get() = _diyLive.takeIf { it > 0 } ?: 100
}
