/*
 * Matches a search query against a list of routing entries and converts the matched entry's
 * resource type into a ContentCategory. Whitespace is removed from the query and from each
 * keyword, and the two are then compared without regard to case. Entries and their keywords are
 * checked in list order, and the first match wins, so a keyword repeated across entries resolves
 * to the earliest entry.
 */
package com.prisanex.app.model

import C9.c_2

import content.type.ContentCategory

data class SearchResourcesRouterResponse(
    @c_2("searchResourcesRouter")
    val searchResourcesRouter: List<SearchResourcesRouterItem>? = null
) {
    /**
     * 根据搜索关键词找到匹配的资源类型
     * @param query 搜索关键词
     * @return Pair<Boolean, ContentCategory?> - Pair的first表示是否匹配到关键词，second表示匹配的资源类型
     */
    fun findMatchedResourceType(query: String): Pair<Boolean, ContentCategory?> {
        // 去除所有空白字符，之后进行不区分大小写的比较
        val trimmedWord =
            java.util.regex.Pattern.compile("\\s+").matcher(query).replaceAll("")
        // A query made only of spaces returns here, so a keyword that is also only spaces can
        // never match.
        if (trimmedWord.isBlank()) {
            return Pair(false, null)
        }
        val items = searchResourcesRouter
        if (items.isNullOrEmpty()) {
            return Pair(false, null)
        }
        // 遍历所有搜索路由项
        for (item in items) {
            val words = item.words
            if (words.isNullOrEmpty()) {
                continue
            }
            // 遍历每个路由项的关键词列表
            for (searchWord in words) {
                val trimmedSearchWord =
                    java.util.regex.Pattern.compile("\\s+").matcher(searchWord)
                        .replaceAll("")
                // 不区分大小写的比较
                if (trimmedSearchWord.equals(trimmedWord, ignoreCase = true)) {
                    // 找到匹配的关键词，返回对应的资源类型
                    val resourceType = item.resourceType
                    // 将resourceType字符串转换为ContentCategory枚举值
                    val contentCategory = ContentCategory.entries.find {
                        // A matched keyword whose resourceType equals no category key still
                        // returns true, with null as the second value. For example, query "Live
                        // Wall" matching keyword "livewall" with an unknown type gives (true,
                        // null).
                        it.key.equals(resourceType, ignoreCase = true)
                    }
                    return Pair(true, contentCategory)
                }
            }
        }
        // 没有找到匹配的资源类型
        return Pair(false, null)
    }
}
