/*
 * Switches for the main-page reward popup and for individual ad badges, read by their JsonKey
 * names. Every flag defaults to true.
 */
package com.prisanex.app.model

import json.JsonKey

import java.io.Serializable

data class AdBadgeController(
    // main页弹窗
    @JsonKey("main_reward_popup")
    var showMainPopup: Boolean = true,
    @JsonKey("popup_ad_badge")
    var popUpBadge: Boolean = true,   //弹窗广告标签
    @JsonKey("install_ad_badge")
    var installBadge: Boolean = true,   // 安装广告标签
    @JsonKey("coin_ad_badge")
    var coinBadge: Boolean = true,
    @JsonKey("medium_btn_bottom")
    var mediumBtnBottom: Boolean = true,
) : Serializable
