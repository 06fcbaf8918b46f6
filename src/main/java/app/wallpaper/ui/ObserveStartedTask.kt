/*
 * Runs collectSourceBriefs while the view is STARTED, cancels it on stop, and restarts it on the
 * next start.
 */
package app.wallpaper.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun observeStartedTask(fragment: ItemListFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { fragment.collectSourceBriefs() }
}
