/*
 * Suspending SourceListFragment extension that reloads sources by calling loadSources(null).
 */
package app.wallpaper.ui

suspend fun SourceListFragment.delayedSuspendCoroutine() {
            loadSources(null)
        }
