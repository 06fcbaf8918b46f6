/*
 * Hides the loading view and shows the empty view, then always returns null.
 */
package app.wallpaper.ui

fun SourceListFragment.showEmptyStateCoroutine2(): Any? {
        binding.loading.visibility = android.view.View.GONE
        binding.empty.visibility = android.view.View.VISIBLE
        return null
    }
