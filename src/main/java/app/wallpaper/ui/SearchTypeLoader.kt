/*
 * Fetches one search page for a single type id and marks ad-lock states against the stored
 * wallpapers. It appends the page to that type's history, then reports the list and an error flag
 * through the callback.
 */
package app.wallpaper.ui

import app.di.AppComponent
import app.source.SearchRepository
import com.prisanex.app.model.SearchList
import com.prisanex.app.model.SourceBrief
import content.type.ApiSuccess
import kotlin.jvm.internal.Ref

internal suspend fun SearchFragment.loadSearchType(
    categoryKey: String?,
    page: Int,
    typeId: Int,
    callback: (Any?, Boolean) -> Unit
) {
    val repo = repository() as? SearchRepository
    val isSearch = repo?.search(categoryKey, page, listOf(typeId))
    // If the repository is missing or the request fails, the element stays null and the callback
    // gets the error flag.
    val data = Ref.ObjectRef<List<SourceBrief>>()
    if (isSearch is ApiSuccess<*>) {
        // typeList is keyed by the id as a string, so type 3 reads key "3". A missing key gives an
        // empty list.
        val key = typeId.toString()
        val typeMap = (isSearch.data as SearchList).typeList
        data.element = typeMap?.get(key) ?: emptyList()
        val baseList = AppComponent.getInstance().wallpaperDao().getAll()
        applyAdLockStates(data.element, baseList)
        val history = searchHistoryMap?.get(key) ?: ArrayList()
        history.addAll(data.element)
        searchHistoryMap?.put(key, history)
    }
    notifySearchContinuation(callback, data, isSearch)
}
