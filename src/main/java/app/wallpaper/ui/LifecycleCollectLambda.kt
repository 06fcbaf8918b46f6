package app.wallpaper.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

// Collects the list's load states while the fragment's view is at least started.
fun LifecycleCollectLambda(map: WallpaperListFragment): suspend CoroutineScope.() -> Unit = {
    map.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Collection stops when the view drops below STARTED. Each return to STARTED reruns this
        // block with a new CollectorAdapter.
        map.adapter.itemsFlow.collect(CollectorAdapter(map, 0))
    }
}
