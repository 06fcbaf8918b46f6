/*
 * Turns a map of source briefs keyed by type number into groups, keeping only the types and the
 * order that the remote search configuration lists.
 */
package com.prisanex.app.model

import app.ads.RemoteConfigManager

data class SourceGroup(
    val type: Int,
    val list: List<SourceBrief>?,
    val category: CategoryRecommend? = null
) {

    companion object {
        fun fromMap(typeList: Map<String, List<SourceBrief>>?): List<SourceGroup> {
            if (typeList.isNullOrEmpty()) {
                return emptyList()
            }
            val searchCategoryType =
                RemoteConfigManager.getConfigInstance().getSearchConfig(false).searchCategoryType
            // Each configured type is looked up as a string key, and types with no entry are
            // dropped: config [3, 1] with keys "1" and "2" gives one group, of type 1.
            return searchCategoryType.mapNotNull { item ->
                typeList["$item"]?.let {
                    SourceGroup(
                        type = item,
                        list = it
                    )
                }
            }
        }
    }
}
