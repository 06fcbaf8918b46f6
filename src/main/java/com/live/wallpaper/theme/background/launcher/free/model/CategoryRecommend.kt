/*
 * Recommended category with its resource briefs; bannerRelationType defaults to -1 and the other
 * numbers to 0.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class CategoryRecommend(
    var key: String? = null,
    // 显示名
    var name: String? = null,
    var bannerRelationType: Int = -1,
    var bannerType: Int = 0,
    var type: Int = 0,
    var lockType: Int = 0,
    var size: Int = 0,
    var resourceList: List<SourceBrief>? = null,
)
