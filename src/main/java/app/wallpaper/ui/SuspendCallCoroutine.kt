/*
 * Suspending SourceListFragment extension that calls loadSources with a null argument.
 */
package app.wallpaper.ui

suspend fun SourceListFragment.suspendCallCoroutine() {
    loadSources(null)
}
