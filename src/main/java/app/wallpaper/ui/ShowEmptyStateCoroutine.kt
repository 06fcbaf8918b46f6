/*
 * Replaces the cleanup page's loading indicator with its empty view and returns null.
 */
package app.wallpaper.ui

import android.view.View

suspend fun showEmptyState(fragment: FileCleanupFragment): Any? {
    fragment.binding.loading.visibility = View.GONE
    fragment.binding.empty.visibility = View.VISIBLE
    return null
}
