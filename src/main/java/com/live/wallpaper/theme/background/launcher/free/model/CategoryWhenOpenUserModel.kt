package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * 某一个分类的deeplink开屏跳转链接的配置model
 */
data class CategoryWhenOpenUserModel(
    //deeplink链接，可能为空
    @SerializedName("deeplink_url")
    var deeplinkUrl: String = ""
)
