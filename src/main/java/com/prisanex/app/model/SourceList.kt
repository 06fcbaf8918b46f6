/*
 * Holds a resource list and recommended briefs, either of which may be null.
 */
package com.prisanex.app.model

import C9.c_2

data class SourceList(

    @c_2("resourceList")
    var list: List<SourceBrief>? = null,
    @c_2("recommends")
    var recommends: List<SourceBrief>? = null
)
