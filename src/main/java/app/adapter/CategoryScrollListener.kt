/*
 * Requests the next page of a category row when scrolling nears its end, using the paging fields
 * of CategoryRecommendViewHolder. isLoading is set before the request, so later scroll events
 * return early for as long as it stays true.
 */
package app.adapter

import app.callback.LoadMoreCallback
import app.wallpaper.ui.resourceLoadTask
import app.wallpaper.ui.SearchFragment

import androidx.lifecycle.i0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryScrollListener(
    val layoutManager: LinearLayoutManager,
    val holder: CategoryRecommendViewHolder
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Total number of items in the adapter, not only the visible ones.
        val visibleItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        val loading = holder.isLoading
        if (loading) return

        // Fires within two items of the end: with 12 items, last visible position 10 gives 12 <=
        // 12.
        if (visibleItemCount <= lastVisibleItem + 2 && holder.itemTotal >= 10) {
            val key = holder.categoryKey ?: return
            val params = holder.loadingParams ?: return
            if (holder.hasMore && !loading) {
                holder.isLoading = true
                val categoryType = holder.categoryType
                // pageIndex itself is not advanced here.
                val index = holder.pageIndex + 1
                val callback = LoadMoreCallback(4, key, holder)
                eh.E_2.D(
                    i0_2.i(params.fragment as SearchFragment),
                    lh.e_2.c,
                    null,
                    { resourceLoadTask(params.fragment as SearchFragment, key, categoryType, index, callback) },
                    2
                )
            }
        }
    }
}
