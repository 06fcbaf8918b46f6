/*
 * Wraps a mutable list of categories, which stays null until a value is assigned.
 */
package com.prisanex.app.model

import C9.c_2

data class CategoryList(
    @c_2("categoryList")
    var list: MutableList<CategoryInfo>? = null
)
