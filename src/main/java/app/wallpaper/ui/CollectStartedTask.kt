/*
 * Runs flowCollectTask only while the view lifecycle is at least STARTED, and restarts it on each
 * new start.
 */
package app.wallpaper.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectStartedTask(fragment: ItemListFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flowCollectTask(fragment) }
}
