/*
 * While the view lifecycle is at least STARTED, it picks a paging flow by the view model's type
 * and submits each PagingData to the adapter. Collection is cancelled below STARTED and restarted
 * on the next start.
 */
package app.wallpaper.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.source.SourceRepository
import app.source.SourceSearchViewModel
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.flow.collectLatest

internal suspend fun WallpaperListFragment.repeatOnStarted() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val repository = viewModel

        // Any other view model type yields null, and nothing is collected.
        val searchSortFlow = when (repository) {
            is SourceSearchViewModel -> repository.searchFlow
            is SourceRepository -> repository.pagingFlow
            else -> null
        }

        // collectLatest cancels an unfinished submit when newer data arrives. The cast assumes
        // SourceBrief items.
        @Suppress("UNCHECKED_CAST")
        searchSortFlow?.collectLatest { adapter.submitPagingData(it as androidx.paging.PagingData<SourceBrief>) }
    }
}
