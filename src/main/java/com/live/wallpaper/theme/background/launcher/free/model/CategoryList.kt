/*
 * Wraps the category entries read from the JSON field categoryList.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class CategoryList(
    @SerializedName("categoryList")
    var list: List<CategoryInfo>? = null
)
