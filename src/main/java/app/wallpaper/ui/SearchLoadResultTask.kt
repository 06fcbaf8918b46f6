package app.wallpaper.ui

import com.prisanex.app.model.CategoryRecommend
import com.prisanex.app.model.SourceBrief
import content.type.ApiResult
import content.type.ApiSuccess
import kotlin.jvm.internal.Ref

/**
 * The main-thread ends of the search page's background loads (SearchLoadTask, MapEntryLoadTask,
 * ResourceLoadTask): each puts what the load found on the page.
 */

/** A search that answered: its groups and categories replace the list, from the top. */
class SearchLoadResultTask(
    private val fragment: SearchFragment,
    private val query: String,
    private val categories: List<CategoryRecommend>?,
    private val result: ApiResult<*>?,
) {
    operator fun invoke() {
        fragment.adapter.update(query, null, null, null, fragment.searchHistoryMap, categories)
        fragment.applyResultState(result)
        fragment.binding.rvTheme.scrollToPosition(0)
    }
}

/** A search that failed: the page shows its empty view. */
class SearchLoadFailTask(private val fragment: SearchFragment, private val result: ApiResult<*>?) {
    operator fun invoke() {
        fragment.applyResultState(result)
    }
}

/** The lock states were applied again to the results: the rows are drawn again. */
class MapEntryLoadResultTask(private val fragment: SearchFragment) {
    operator fun invoke() {
        fragment.adapter.notifyDataSetChanged()
    }
}

/** A further page of a category: [action] gets the items and whether the load failed. */
class ResourceLoadResultTask(
    private val action: Any,
    private val list: Ref.ObjectRef<List<SourceBrief>>,
    private val result: ApiResult<*>?,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke() {
        (action as (Any?, Boolean) -> Unit)(list.element, result !is ApiSuccess<*>)
    }
}
