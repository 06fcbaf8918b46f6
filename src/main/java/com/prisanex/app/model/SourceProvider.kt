package com.prisanex.app.model

import content.type.ApiResult
import content.type.ContentType

interface SourceProvider {
    suspend fun getSourceList(page: Int = 1): ApiResult<List<SourceBrief>>
    fun getType(): ContentType
    /**
     * The converter may be null. It may also return null, which keeps the list unchanged.
     */
    fun getConvertList(): (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
}
