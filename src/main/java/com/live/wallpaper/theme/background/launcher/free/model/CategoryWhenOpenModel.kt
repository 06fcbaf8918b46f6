/*
 * Holds one category's launch-time deeplink settings. A URL comes out only when switch is on. The
 * new-user or old-user block is chosen after remote config is loaded.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName
import unnamed.ConfigHolder
import unnamed.RemoteConfigManager
import unnamed.isBlankText

/**
 * 某一个分类的deeplink开屏跳转链接的配置model
 */
data class CategoryWhenOpenModel(
    //开关，off:关闭，不作处理、on:开启，按下面参数作处理
    @SerializedName("switch")
    private val switch: String = "off",

    //新用户开屏配置
    @SerializedName("new_user")
    private val newUser: CategoryWhenOpenUserModel = CategoryWhenOpenUserModel(),
    //老用户开屏配置
    @SerializedName("old_user")
    private val oldUser: CategoryWhenOpenUserModel = CategoryWhenOpenUserModel()
) {
    fun isEnabled(): Boolean {
        // Case-sensitive: "ON" or any value other than "on" counts as off.
        return switch == "on"
    }

    fun getDeeplinkUrl(): String? {
        if (!isEnabled()) {
            return null
        }
        // A blank URL in the chosen user block gives null.
        return getUserModel().deeplinkUrl.takeIf { !it.isBlankText() }
    }

    fun getUserModel(): CategoryWhenOpenUserModel {
        RemoteConfigManager.ensureLoaded()
        return if (ConfigHolder.isNewUser()) newUser else oldUser
    }
}
