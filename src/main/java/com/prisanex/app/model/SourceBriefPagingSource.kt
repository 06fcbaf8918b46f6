package com.prisanex.app.model

import androidx.paging.PagingSource
import androidx.paging.PagingState
import content.type.ApiSuccess

class SourceBriefPagingSource(private val provider: SourceProvider) :
    PagingSource<Int, SourceBrief>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SourceBrief> {
        try {
            // Start refresh at page 1 if undefined.
            val nextPageNumber = params.key ?: 1
            val result = provider.getSourceList(nextPageNumber)
            if (result is ApiSuccess) {
                val type = provider.type
                var data = SourceBriefHelper.operateData(type, result.data, nextPageNumber)
                // The converter runs after operateData. If there is no converter, or it returns
                // null, the operated list is kept unchanged.
                provider.convertList?.apply {
                    invoke(data)?.let {
                        data = it
                    }
                }
                // nextKey checks the list after conversion, so a converter that removes every item
                // ends paging. Page 1 has no prevKey. For example, page 3 gives prevKey 2 and
                // nextKey 4.
                return LoadResult.Page(
                    data = data,
                    prevKey = if (nextPageNumber == 1) null else nextPageNumber - 1,
                    nextKey = if (data.isEmpty()) null else nextPageNumber + 1
                )
            } else {
                // Any result other than ApiSuccess becomes a load error, so the list can offer a
                // retry.
                return LoadResult.Error(Exception("load failed"))
            }

        } catch (exception: Exception) {
            // Exceptions from the provider or the converter are returned as load errors rather
            // than thrown.
            return LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, SourceBrief>): Int? {
        // Try to find the page key of the closest page to anchorPosition from
        // either the prevKey or the nextKey, but you need to handle nullability
        // here:
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
        }
    }
}
