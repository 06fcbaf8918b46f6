/*
 * Mutable data holder for a category recommendation: key, name, integer type codes and optional
 * SourceBrief resources.
 */
package com.prisanex.app.model

data class CategoryRecommend(
    var key: String? = null,
    var name: String? = null,
    var bannerRelationType: Int = -1,
    var bannerType: Int = 0,
    var type: Int = 0,
    var lockType: Int = 0,
    var size: Int = 0,
    var resourceList: List<SourceBrief>? = null
)
