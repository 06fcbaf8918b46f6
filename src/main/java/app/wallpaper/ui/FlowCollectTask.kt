/*
 * Sends every itemsFlow emission to a CollectorAdapter bound to the fragment.
 */
package app.wallpaper.ui

internal suspend fun flowCollectTask(fragment: ItemListFragment) {
    fragment.adapter.itemsFlow.collect(CollectorAdapter(fragment, 1))
}
