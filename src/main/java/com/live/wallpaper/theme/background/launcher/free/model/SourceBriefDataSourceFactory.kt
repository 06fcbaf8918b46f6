/*
 * Gives the paging library a new SourceBriefDataSource over the same provider on each create call.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.DataSource

class SourceBriefDataSourceFactory(
    private val provider: SourceProvider
) : DataSource.Factory<Int, SourceBrief>() {
    override fun create(): DataSource<Int, SourceBrief> {
        return SourceBriefDataSource(provider)
    }
}
