/*
 * Runs a search for the query, stores mutable copies of its type lists on the fragment, filters
 * the categories, applies ad lock states, logs an analytics event and shows the results on the
 * main thread. A failed or null result goes to SearchLoadFailTask instead.
 */
package app.wallpaper.ui

import android.os.Bundle
import app.ads.Analytics
import app.di.AppComponent
import app.source.SearchRepository
import com.prisanex.app.model.SearchList
import content.type.ApiSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchLoadTask(repository: SearchFragment, query: String) {
    // 1) 发起搜索
    val result = (repository.repository() as? SearchRepository)?.search(query, 1, null)
    if (result is ApiSuccess<*>) {
        val payload = result.data as SearchList

        // 2) 将 typeList 复制为可变结构
        val typeListOrigin = payload.typeList
        // toMutableList copies each list, so the stored map does not share its lists with the
        // payload.
        val newTypeList = typeListOrigin
            ?.mapValues { (_, v) -> v.toMutableList() }
            ?.toMutableMap()
        repository.searchHistoryMap = newTypeList

        // 3) 处理 categories
        val newCategories = (payload.categories).run {
            repository.filterOutIconWidgetTheme(this)
        }

        // 4) 应用锁定状态
        val locked = AppComponent.getInstance().wallpaperDao().getAll()

        // This runs after searchHistoryMap is assigned, so it walks the copied lists rather than
        // the payload's.
        repository.searchHistoryMap?.values?.forEach { list ->
            repository.applyAdLockStates(list, locked)
        }
        repository.applyAdLockStates(null, locked)
        newCategories?.forEach { cat ->
            repository.applyAdLockStates(cat.resourceList, locked)
        }
        // lastSearchKey changes only on success, so a failed search leaves the previous key in
        // place.
        repository.lastSearchKey = query

        // 5) 埋点（只在搜索成功时）
        val params = Bundle().apply { putString("item", query) }
        Analytics.logEvent(params, "A_SearchA_Result_show")

        // 6) 切回主线程显示结果
        withContext(Dispatchers.Main) {
            SearchLoadResultTask(repository, query, newCategories, result).invoke()
        }
    } else {
        // 失败时切回主线程处理
        withContext(Dispatchers.Main) {
            SearchLoadFailTask(repository, result).invoke()
        }
    }
}
