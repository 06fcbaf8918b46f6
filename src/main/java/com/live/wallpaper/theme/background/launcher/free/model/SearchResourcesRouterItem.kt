/*
 * One routing rule: a query equal to any of its words leads to the named resource type.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchResourcesRouterItem(
    @SerializedName("resourceType")
    val resourceType: String? = null,
    @SerializedName("words")
    val words: List<String>? = null
)
