/*
 * Gson-mapped subscribe page show types for the first open and for later opens, each defaulting to
 * 0.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class SubscribePageConfig(
    @SerializedName("subscribe_show_type_first_open")
    var subscribeShowTypeFirstOpen: Int = 0,
    @SerializedName("subscribe_show_type_others")
    var subscribeShowTypeOthers: Int = 0,
)
