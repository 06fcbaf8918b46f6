/*
 * Holds one search routing entry: a resource type string and the keywords that select it.
 */
package com.prisanex.app.model

import C9.c_2

data class SearchResourcesRouterItem(
    @c_2("resourceType")
    val resourceType: String? = null,
    @c_2("words")
    val words: List<String>? = null
)
