/*
 * Submits one paging value to the fragment's adapter through submitPagingData.
 */
package app.wallpaper.ui

import app.paging.pipeline.CategoryValue

// 数据提交协程
suspend fun ItemListFragment.collectValue(value: CategoryValue) {
    adapter.submitPagingData(value)
}
