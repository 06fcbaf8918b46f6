/*
 * Loads the category list for the activity's wallpaper type and lays out the list screen from the
 * result. First it hides the loading view. On success it gives the categories to the pager
 * adapter, may jump once to a pending page, then shows the tabs and links them to the pager. Any
 * other result hides the tabs. The pager is shown only on success and the no-data view only for
 * CategoryResultEmpty, so any other result leaves both hidden.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.activity.WallpaperListActivity
import com.prisanex.app.view.ListNoDataView
import adapters.CallbackAdapter
import content.type.ApiSuccess
import com.prisanex.app.model.CategoryInfo
import content.type.CategoryResultEmpty
import kotlinx.coroutines.CoroutineScope

class WallpaperListLoadTask(
    private val activity: WallpaperListActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val categoryResult = activity.viewModel.getCategoryList(activity.wallpaperType)
        (activity.binding.loadingView as ImageView).visibility = View.GONE

        // Type arguments are erased at runtime, so this check matches any ApiSuccess; the generic
        // form only lets the code read data as a list.
        if (categoryResult is ApiSuccess<List<CategoryInfo>>) {
            activity.pagerAdapter.apply {
                sourceType = activity.wallpaperType
                // The same list goes to both the activity and the adapter, and
                // notifyDataSetChanged then redraws the pages.
                activity.wallpapers = categoryResult.data
                categories = categoryResult.data
                notifyDataSetChanged()
            }

            // pendingState is used as a page index. With 3 categories, a pendingState of 2 jumps
            // to page 2. With only 2 categories the jump is skipped and initialized stays true.
            if (WallpaperApplication.initialized &&
                WallpaperApplication.pendingState >= 0 &&
                categoryResult.data.size > WallpaperApplication.pendingState
            ) {
                (activity.binding.viewPager as ViewPager2).setCurrentItem(WallpaperApplication.pendingState, false)
                // Clearing the flag stops later loads from jumping to the pending page again.
                WallpaperApplication.initialized = false
            }

            (activity.binding.tabLayout as TabLayout).visibility = View.VISIBLE
            // The mediator is attached after the adapter has data, and each successful run creates
            // and attaches a new one.
            TabLayoutMediator(
                activity.binding.tabLayout as TabLayout,
                activity.binding.viewPager as ViewPager2,
                CallbackAdapter(activity, 22)
            ).attach()
        } else {
            (activity.binding.tabLayout as TabLayout).visibility = View.INVISIBLE
        }

        (activity.binding.viewPager as ViewPager2).visibility =
            if (categoryResult is ApiSuccess<*>) View.VISIBLE else View.GONE

        (activity.binding.noDataView as ListNoDataView).visibility =
            if (categoryResult is CategoryResultEmpty) View.VISIBLE else View.GONE
    }
}
