/*
 * Re-applies ad lock states to each list in the fragment's searchHistoryMap, skipped when the map
 * is null, then runs MapEntryLoadResultTask on the main thread.
 */
package app.wallpaper.ui

import app.reward.RewardAdUnlockStatusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mapEntryLoadTask(repository: SearchFragment, locked: List<RewardAdUnlockStatusEntity>) {
    val map = repository.searchHistoryMap
    if (map != null) {
        for ((_, list) in map) {
            repository.applyAdLockStates(list, locked)
        }
    }

    withContext(Dispatchers.Main) {
        MapEntryLoadResultTask(repository).invoke()
    }
}
