/*
 * Turns the server's search_category names into numeric search type values that the current
 * platform supports, falling back to every supported type when nothing matches.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.AppPlatform
import unnamed.AppPlatformProvider
import unnamed.ResourceCategory
import unnamed.SearchResourceType

@Keep
data class SearchConfig(
    @SerializedName("search_category") private var searchCategory: List<String>? = null,
) {
    fun getSearchCategoryType(): List<Int> {
        // The cast requires the provider's current platform to be an AppPlatform; any other type
        // throws ClassCastException.
        val platform = AppPlatformProvider.current() as AppPlatform
        val supportCategories = platform.supportResourceTypes
        val supportTypes = supportCategories.map { it.value }.toSet()

        // Parse server config types
        val serverTypeValues = searchCategory?.mapNotNull { name ->
            if (!name.isNullOrBlank()) {
                // Names are matched to SearchResourceType.type ignoring case, and blank or unknown
                // names are dropped; a name repeated in the config is repeated in the result,
                // since neither step removes duplicates.
                SearchResourceType.entries.find { it.type.equals(name, ignoreCase = true) }?.value
            } else {
                null
            }
        } ?: listOf()

        // Intersect with platform-supported types
        val matchedTypes = serverTypeValues.filter { it in supportTypes }

        // Fallback: if no matches (empty config or no overlap), use all supported types
        val result = if (matchedTypes.isEmpty()) {
            // The fallback order is fixed here and does not follow supportCategories; for example,
            // a platform supporting ICON and THEME yields [THEME.value, ICON.value]. Categories
            // outside these seven add nothing, so this list can still be empty.
            buildList {
                if (supportCategories.contains(ResourceCategory.THEME)) add(SearchResourceType.THEME.value)
                if (supportCategories.contains(ResourceCategory.BIG_THEME)) add(SearchResourceType.BIG_THEME.value)
                if (supportCategories.contains(ResourceCategory.STILL_WALLPAPER)) add(SearchResourceType.WALLPAPER.value)
                if (supportCategories.contains(ResourceCategory.LIVE_WALLPAPER)) add(SearchResourceType.LIVE_WALLPAPER.value)
                if (supportCategories.contains(ResourceCategory.WIDGET)) add(SearchResourceType.WIDGET.value)
                if (supportCategories.contains(ResourceCategory.ICON)) add(SearchResourceType.ICON.value)
                if (supportCategories.contains(ResourceCategory.CONTROL)) add(SearchResourceType.CONTROL_CENTER.value)
            }
        } else {
            matchedTypes
        }

        return result
    }
}
