/*
 * JSON-mapped coin settings: a starting balance plus nested page rewards and resource prices.
 */
package com.prisanex.app.model

import json.JsonKey

data class CoinsConfig(
    @JsonKey("default_coins") private val _defaultCoins: Int = 0,
    @JsonKey("coins_page") var coinsPage: CoinsPageItemConfig = CoinsPageItemConfig(),
    @JsonKey("resource_price") var resourcePrice: CoinsResItemConfig = CoinsResItemConfig()
) {
    /**
     * Zero or negative configured values read as 0, so the result is never negative.
     */
    val defaultCoins: Int
        get() = _defaultCoins.takeIf { it > 0 } ?: 0
}
