/*
 * Holds a typed list of SourceBrief. fromMap builds groups from a map whose keys are type ids as
 * strings.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.live.wallpaper.theme.background.launcher.free.config.RemoteConfigManager

data class SourceGroup(val type: Int, val list: List<SourceBrief>?, val category: CategoryRecommend? = null) {
    constructor(type: Int, item: SourceBrief):this(type, listOf(item))
    companion object {
        fun fromMap(typeList: Map<String, List<SourceBrief>>?): List<SourceGroup> {
            if (typeList.isNullOrEmpty()) return emptyList()
            val searchCategoryType = RemoteConfigManager.instance().getSettings(false).searchCategoryType
            val list = ArrayList<SourceGroup>()
            // The settings order decides the output order. Ids without a list and map keys missing
            // from the settings are dropped, so settings [3,1] with keys "1" and "2" give only
            // group 1.
            searchCategoryType.forEach { typeId ->
                val sourceList = typeList[typeId.toString()]
                val group = if (sourceList == null) null else SourceGroup(typeId, sourceList)
                group?.let { list.add(it) }
            }
            return list
        }
    }
}
