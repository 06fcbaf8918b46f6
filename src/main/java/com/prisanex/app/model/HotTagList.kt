/*
 * Holds tags and category recommendations, mapped to the TagList and categories JSON keys.
 */
package com.prisanex.app.model

import json.JsonFieldName

data class HotTagList (@JsonFieldName("TagList") var list: List<HotTag>? = null,
                       @JsonFieldName("categories") var categories: List<CategoryRecommend>? = null)
