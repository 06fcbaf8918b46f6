/*
 * Gson-mapped response holding the resource list and the recommended items, both nullable.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class SourceList(
    @SerializedName("resourceList")
    var list: List<SourceBrief>? = null,
    @SerializedName("recommends")
    var recommends: List<SourceBrief>? = null
)
