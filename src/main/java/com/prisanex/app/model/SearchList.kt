package com.prisanex.app.model

import json.JsonFieldName

/**
 * <pre>
 *     desc    : 搜索 数据
 * </pre> */
data class SearchList(@JsonFieldName("resourceListNew") var typeList: Map<String, List<SourceBrief>>?,
                      @JsonFieldName("categories") var categories: List<CategoryRecommend>? = null)
