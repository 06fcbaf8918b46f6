/*
 * Holds ad settings for each ad slot as integers, each with a default used when no value is
 * supplied. The companion helpers interpret a single slot value, so callers pass in a field such
 * as mainPageBottom rather than the whole object.
 */
package com.prisanex.app.model

import C9.c_2

data class AdDetailsFormat(
    //语言页底部广告位
    @c_2("language_page_bottom")
    var languagePageBottom: Int = 1,

    //引导页底部广告位
    @c_2("guide_page_bottom")
    var guidePageBottom: Int = 1,

    //list滑动资源位
    @c_2("list_resource")
    var listResource: Int = 6,

    //preview页底部广告位
    @c_2("preview_bottom")
    var previewBottom: Int = 1,

    //set页广告位
    @c_2("set_window_up")
    var setWindowUp: Int = 1,

    //finish页底部广告位
    @c_2("finish_page_bottom")
    var finishPageBottom: Int = 1,

    //main页底部广告位
    @c_2("main_page_bottom")
    var mainPageBottom: Int = 1,

    @c_2("my_wallpapers_page_bottom")
    var myWallpapersPageBottom: Int = 1,


    //开屏广告位
    @c_2("app_open")
    var appOpen: Int = 1,

    //list点击开关
    @c_2("list_card_click")
    var listCardClick: Int = 1,

    //preview的set点击
    @c_2("set_btn_click")
    var setBtnClick: Int = 0,

    //冷却时间
    @c_2("cooldown_duration")
    var cooldownDuration: Int = 10,

    //返回list
    @c_2("back_to_list")
    var backToList: Int = 0,

    //splash加载时间
    @c_2("splash_loading_timeout")
    var splashLoadingTimeout: Int = 5,

    //除splash其他地方加载时间
    @c_2("others_loading_timeout")
    var othersLoadingTimeout: Int = 3,

    @c_2("search_page_bottom")
    var searchPageBottom: Int = 1,

    @c_2("search_source_list_bottom")
    var searchSourceListBottom: Int = 1,

    @c_2("mine_page_bottom")
    var minePageBottom: Int = 1
) {

    companion object {
        /**
         * Any positive number counts as on, so 1, 2 and listResource's default 6 all enable the
         * slot, while 0 or a negative value disables it.
         */
        fun isAdEnabled(value: Int): Boolean = value > 0

        /**
         * Only exactly 2 marks a collapsible slot, and because 2 is positive, isAdEnabled is true
         * for it as well.
         */
        fun isCollapsible(value: Int): Boolean = value == 2
    }
}
