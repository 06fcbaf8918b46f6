/*
 * Supplies the type, paged fetches, loadState holder and optional list conversion used by
 * SourceBriefDataSource.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import unnamed.zj5

interface SourceProvider {
    val type: SourceType
    suspend fun getSourceList(page: Int = 1): ApiResult
    val loadState: zj5
    // 自定义处理从接口获取到的列表
    val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
}
