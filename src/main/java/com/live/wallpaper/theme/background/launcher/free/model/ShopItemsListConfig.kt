package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 商品列表配置
 * */
@Keep
data class ShopItemsListConfig(
    /**
     * 当前启用的 product id
     * */
    @SerializedName("active_productid") var activeProductIds: List<String>? = listOf<String>(
        "1000_coins",
        "2800_coins"
    )
)
