/*
 * Passes each paging value from the fragment's SourceRepository to collectValue, dropping
 * unfinished handling when a newer value arrives.
 */
package app.wallpaper.ui

import app.paging.pipeline.CategoryValue
import app.source.SourceRepository
import kotlinx.coroutines.flow.collectLatest

// 收集数据源的 SourceBrief 流
suspend fun ItemListFragment.collectSourceBriefs() {
    // When the data source is not a SourceRepository, the function returns at once.
    val dataSource = getDataSource() as? SourceRepository ?: return
    dataSource.pagingFlow.collectLatest { value: CategoryValue ->
        collectValue(value)
    }
}
