package app.wallpaper.ui

import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mapEntryLoadTask(repository: SearchViewModel, locked: List<SourceBrief>?) {
    val map = repository.searchHistoryMap
    // A null map skips lock updates, but the main-thread task still runs.
    if (map != null) {
        for ((_, list) in map) {
            app.wallpaper.ui.SearchViewModel.applyAdLockStates(repository, list, locked)
        }
    }

    withContext(Dispatchers.Main) {
        MapEntryLoadResultTask(repository).invoke()
    }
}
