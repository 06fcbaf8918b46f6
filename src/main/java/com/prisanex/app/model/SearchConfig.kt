package com.prisanex.app.model

import content.type.WallpaperSource
import json.JsonFieldName

data class SearchConfig(@JsonFieldName("search_category") private var searchCategory: List<String>? = null) {


    // Blank or unknown categories are skipped; falls back to the wallpaper type when nothing matches.
    val searchCategoryType: List<Int>
        get() {
            // Recomputed on every read; a null list also ends in the fallback.
            return (searchCategory?.mapNotNull { name ->
                val source = if (name.isNullOrBlank()) {
                    null
                } else {
                    // Matching ignores case; if typeName values repeat, the first entry wins.
                    WallpaperSource.entries.firstOrNull { it.key.equals(name, true) }
                }
                source?.typeValue
            } ?: emptyList()).ifEmpty {
                listOf(WallpaperSource.WALLPAPER.typeValue)
            }
        }
}
