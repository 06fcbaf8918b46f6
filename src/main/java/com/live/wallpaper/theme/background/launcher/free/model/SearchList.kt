/*
 * Holds search results: resources grouped by a string key from the resourceListNew field, a
 * recommended list, and optional category recommendations.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchList(
    @SerializedName("resourceListNew") var typeList: Map<String, List<SourceBrief>>?,
    var recommends: List<SourceBrief>?,
    @SerializedName("categories") var categories: List<CategoryRecommend>?= null
)
