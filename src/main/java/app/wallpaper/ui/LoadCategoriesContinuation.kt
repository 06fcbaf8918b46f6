/*
 * Fetches the category list for listType and hides the cache loading image. On ApiSuccess with
 * items, it fills the pager adapter and items, then posts a DeferredTask for any jump target whose
 * key matches. The pager is shown only on success, and the listeners view only on
 * CategoryResultEmpty.
 */
package app.wallpaper.ui

import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import content.type.ApiSuccess
import content.type.CategoryResultEmpty

internal suspend fun BasePagerFragment.loadCategories() {
    val result = model.getCategoryList(listType)

    val loadingView: ImageView = binding.cache
    loadingView.isGone = true

    // Success with an empty list still shows the pager, but leaves the adapter unchanged.
    val success = (result is ApiSuccess)
    if (success) {
        val data = result.data
        if (data.isNotEmpty()) {
            pagerAdapter.categories = data
            pagerAdapter.notifyDataSetChanged()
            items = data
            jumpTargetData?.run {
                categoryKey?.let { jumpKey ->
                    var index = -1
                    for (i in data.indices) {
                        if (jumpKey == data[i].key) {
                            index = i
                            break
                        }
                    }
                    if (index != -1)
                        // Posting runs the task on a later message-loop pass, after
                        // notifyDataSetChanged above.
                        binding.pager.post(DeferredTask(index, 0, this@loadCategories))
                }
            }
        }
    }

    binding.pager.isVisible = success
    binding.listeners.isVisible = result is CategoryResultEmpty

    // Enabled whatever the result was.
    binding.listeners.isEnabled = true
}
