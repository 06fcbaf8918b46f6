/*
 * JSON-mapped coin amounts for the daily, video and share rewards, with fallbacks for invalid
 * values.
 */
package com.prisanex.app.model

import json.JsonKey

data class CoinsPageItemConfig(
    @JsonKey("daily") private val _daily: Int = 45,
    @JsonKey("video") private val _video: Int = 50,
    @JsonKey("share") private val _share: Int = 10
) {
    /**
     * A configured 0 or -5 reads as 45, the same value as the constructor default.
     */
    val daily: Int
        get() = _daily.takeIf { it > 0 } ?: 45

    val video: Int
        get() = _video.takeIf { it > 0 } ?: 50

    val share: Int
        get() = _share.takeIf { it > 0 } ?: 10
}
