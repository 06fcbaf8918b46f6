package app.callback

import app.adapter.CategoryRecommendViewHolder
import app.adapter.GuideAdapter
import app.adapter.SourceGroupViewHolder
import com.prisanex.app.model.SourceBrief

/**
 * The end of a search row's load-more (CategoryScrollListener kind 4: [value] the category key; GroupScrollListener
 * kind 5: [value] the row's adapter when the load started), called on the main thread with the next page's items
 * and whether the load failed. The row takes the items only if it still shows what it asked for; a failed or empty
 * page ends its loading for good.
 */
class LoadMoreCallback(val kind: Int, val value: Any?, val holder: Any) : (Any?, Boolean) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: Any?, failed: Boolean) {
        val items = list as List<SourceBrief>?
        when (kind) {
            4 -> {
                val row = holder as CategoryRecommendViewHolder
                row.isLoading = false
                if (row.categoryKey != value) return
                if (failed || items.isNullOrEmpty()) {
                    row.hasMore = false
                    return
                }
                row.pageIndex++
                append(row.adapter, items)
            }
            5 -> {
                val row = holder as SourceGroupViewHolder
                row.isLoading = false
                if (row.adapter !== value) return
                if (failed || items.isNullOrEmpty()) {
                    row.hasMore = false
                    return
                }
                row.pageIndex++
                append(row.adapter, items)
            }
            else -> throw IllegalArgumentException("LoadMoreCallback kind $kind")
        }
    }

    private fun append(adapter: GuideAdapter?, items: List<SourceBrief>) {
        if (adapter == null) return
        val start = adapter.itemCount
        @Suppress("UNCHECKED_CAST")
        (adapter.items as ArrayList<Any?>).addAll(items)
        adapter.notifyItemRangeInserted(start, items.size)
    }
}
