/*
 * Requests the next page of a source group row when scrolling nears its end, using the paging
 * fields of SourceGroupViewHolder. isLoading is set first, so further scroll events return early
 * for as long as it stays true.
 */
package app.adapter

import app.callback.LoadMoreCallback
import app.wallpaper.ui.SearchFragment
import app.wallpaper.ui.loadSearchType

import androidx.lifecycle.i0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GroupScrollListener(
    val layoutManager: LinearLayoutManager,
    val holder: SourceGroupViewHolder
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        val loading = holder.isLoading
        if (loading) return

        // Needs a first page of at least 20 items; a group bound with 15 never loads more.
        if (visibleItemCount <= lastVisibleItem + 2 && holder.itemTotal >= 20) {
            // Without loadParams no request is made, and isLoading is left unchanged.
            val params = holder.loadParams ?: return
            if (holder.hasMore && !loading) {
                holder.isLoading = true
                val groupAdapter = holder.adapter
                val nextPage = holder.pageIndex + 1
                // groupKey is passed even when null, whereas the category listener returns early
                // on a null key.
                val key = holder.groupKey
                val callback = LoadMoreCallback(5, groupAdapter, holder)
                val scope = i0_2.i(params.fragment as SearchFragment)
                val dispatcher = lh.e_2.c
                val type = holder.groupType
                val fragment = params.fragment as SearchFragment
                eh.E_2.D(
                    scope,
                    dispatcher,
                    null,
                    { fragment.loadSearchType(key, nextPage, type, callback) },
                    2
                )
            }
        }
    }
}
