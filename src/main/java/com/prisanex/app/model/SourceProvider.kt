/*
 * Supplies pages of source briefs, their content type, and an optional conversion applied to each
 * loaded list.
 */
package com.prisanex.app.model

import content.type.ApiResult
import content.type.ContentType

interface SourceProvider {
    suspend fun getSourceList(page: Int = 1): ApiResult<List<SourceBrief>>
    val type: ContentType
    val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
}
