/*
 * Loads one page of resources for a category key, marks them with ad lock states from the
 * wallpaper DAO, and hands the outcome to ResourceLoadResultTask on the main thread.
 */
package app.wallpaper.ui

import app.di.AppComponent
import app.source.BaseViewModel
import app.source.SearchRepository
import com.prisanex.app.model.SourceBrief
import content.type.ApiSuccess
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resourceLoadTask(
    repository: SearchFragment,
    keyword: String,
    page: Int,
    pageSize: Int,
    action: Any
) {
    val listRef = Ref.ObjectRef<List<SourceBrief>>()
    val base: BaseViewModel = repository.repository()
    val result = (base as? app.source.SearchRepository)
        ?.getResourceListByCategoryKey(keyword, page, pageSize, 10)

    // If repository() is not a SearchRepository, result is null; if the call does not succeed,
    // result is a non-success value. Either way listRef.element stays unset, yet the result task
    // still runs.
    if (result is ApiSuccess<*>) {
        val payload = result.data
        listRef.element = payload as List<SourceBrief>
        val locked = AppComponent.getInstance().wallpaperDao().getAll()
        repository.applyAdLockStates(listRef.element, locked)
    }

    withContext(Dispatchers.Main) {
        ResourceLoadResultTask(action, listRef, result).invoke()
    }
}
