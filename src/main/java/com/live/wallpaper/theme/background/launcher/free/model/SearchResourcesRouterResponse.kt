/*
 * Maps a free-text search query to a resource type by comparing it with the configured router
 * words, after whitespace is stripped and both sides are lowercased.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.ResourceMatchResult
import unnamed.ResourceSelectType

@Keep
data class SearchResourcesRouterResponse(
    @SerializedName("searchResourcesRouter")
    val searchResourcesRouter: List<SearchResourcesRouterItem>? = null
) {
    // 用于空白字符处理
    private val whitespaceRegex = "\\s+".toRegex()

    fun findMatchedResourceType(query: String): ResourceMatchResult {
        // For example, " Live Wall " becomes "livewall", which matches the word "LiveWall" or
        // "live wall".
        val processedQuery = query.replace(whitespaceRegex, "").lowercase()

        if (processedQuery.isBlank()) return ResourceMatchResult(false, null)

        searchResourcesRouter?.forEach { item ->
            item.words?.forEach { word ->
                if (word.replace(whitespaceRegex, "").lowercase() == processedQuery) {
                    val resourceType = item.resourceType
                    // The first matching word in list order wins. Matched stays true even when the
                    // type name fits no ResourceSelectType, which gives (true, null).
                    return ResourceMatchResult(
                        true,
                        ResourceSelectType.entries.firstOrNull { it.type.equals(resourceType, ignoreCase = true) }
                    )
                }
            }
        }

        return ResourceMatchResult(false, null)
    }
}
