/*
 * Holds traffic redirection settings, each property tagged with a c_2 key: string switches, counts
 * and positions as Ints, and for theme, widget and wallpaper a target value, category location and
 * category key list. Defaults leave a blank instance usable: switches "off", counts 0, locations
 * -1 and key lists empty. The three switch strings stay private and are read through Boolean
 * getters, and only adCorner consults its string.
 */
package com.prisanex.app.model

import C9.c_2

data class TrafficRedirection (

    @c_2("traffic_redirection_switch")
    private var trafficRedirectionSwitch: String  = "off",
    @c_2("notify_times")
    var notifyTimes: Int = 0,
    @c_2("ad_corner_show")
    private var adCornerShow: String = "off",
    @c_2("card_start_location")
    var cardStartLocation: Int = 0,
    @c_2("card_amount")
    var cardAmount: Int = 0,
    @c_2("use_directly_show")
    private var useDirectlyShow: String = "off",
    @c_2("theme")
    var theme: String = "",
    @c_2("theme_target_category_location")
    var themeTargetCategoryLocation: Int = -1,
    @c_2("theme_category_key")
    var themeCategoryKey: List<String>  = emptyList(),
    @c_2("widget")
    var widget: String = "",
    @c_2("widget_target_category_location")
    var widgetTargetCategoryLocation: Int = -1,
    @c_2("widget_category_key")
    var widgetCategoryKey: List<String> = emptyList(),
    @c_2("wallpaper")
    var wallpaper: String = "",
    @c_2("wallpaper_target_category_location")
    var wallpaperTargetCategoryLocation: Int = -1,
    @c_2("wallpaper_category_key")
    var wallpaperCategoryKey: List<String> = emptyList()

){
    val  adCorner : Boolean
        get() {
            // Exact match only, so "On" or "ON" reads as false.
            return  adCornerShow == "on"
        }
    // Always enabled, regardless of the configured switch value
    val  switch : Boolean
        get() {
            return  true
        }
    // Always disabled, regardless of the configured value
    val  useDirectly : Boolean
        get() {
            return  false
        }
}
