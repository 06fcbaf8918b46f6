/*
 * Pages SourceBrief items from a SourceProvider on the IO dispatcher. Each fetched page goes
 * through SourceBriefHelper.operateData. The first page may also be reshaped by the provider's
 * convertList, and its outcome is reported to loadState. Later pages are only appended after it.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SourceBriefDataSource(
    private val provider: SourceProvider
) : PageKeyedDataSource<Int, SourceBrief>() {

    /**
     * Shared page counter: loadInitial passes it on as the next key, and loadAfter increments it
     * before fetching, so the first append asks for page 2.
     */
    var page = 1

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SourceBrief>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = provider.getSourceList()
            if (result is ApiResult.Success) {
                val srcList = result.data
                val newList = SourceBriefHelper.operateData(provider.type, srcList, page)
                // If convertList is set but returns null, the initial page uses the processed
                // list.
                val assignedList = provider.convertList?.let { it.invoke(newList) } ?: newList
                // A null previous key tells the paging library there is nothing before the first
                // page.
                callback.onResult(assignedList, null, page)
                provider.loadState.i(LoadState.Success)
            } else if (result is ApiResult.Failure) {
                provider.loadState.i(LoadState.Error())
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SourceBrief>) {
        ++page
        CoroutineScope(Dispatchers.IO).launch {
            val result = provider.getSourceList(page)
            if (result is ApiResult.Success) {
                val srcList = result.data
                val newList = SourceBriefHelper.operateData(provider.type, srcList, page)
                // Only successful results reach the callback, with the current page as the next
                // key.
                callback.onResult(newList, page)
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SourceBrief>) {
    }
}
