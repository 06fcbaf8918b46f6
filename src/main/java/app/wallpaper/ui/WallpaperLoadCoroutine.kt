/*
 * Loads the category list for the current content type. On success it fills the pager adapter,
 * moves to a link or saved page, and rebuilds the tab mediator. On failure it hides the tabs and
 * the pager. The no-data view shows only for an empty result.
 */
package app.wallpaper.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads.DeepLinkManager
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.fragment.WallpaperFragment
import com.prisanex.app.model.CategoryInfo
import content.type.ApiSuccess
import content.type.CategoryResultEmpty

suspend fun loadWallpapers(fragment: WallpaperFragment, activity: FragmentActivity) {
    val result = fragment.model.getCategoryList(fragment.currentType)
    fragment.binding.loadingView.visibility = View.GONE
    val isSuccess = result is ApiSuccess
    if (isSuccess) {
        val success = result as ApiSuccess
        // The source type is set before the categories and the notify, so the adapter rebuilds its
        // pages for the right type.
        fragment.pagerAdapter.sourceType = fragment.currentType
        val categories = success.data as List<CategoryInfo>
        fragment.list = categories
        fragment.pagerAdapter.categories = categories
        fragment.pagerAdapter.notifyDataSetChanged()
        val targetKey = fragment.jumpTarget?.categoryKey
        if (targetKey != null) {
            // A jump target whose key matches no category gives -1, and the pager stays where it
            // is.
            val index = categories.indexOfFirst { it.key == targetKey }
            if (index != -1) {
                fragment.binding.pager.post(PageSwitchRunnable(fragment, index, 1))
            }
        }
        // A link target that switched the type waits in pendingJumpTarget for this type's categories.
        WallpaperFragmentCallback(fragment, 0)(DeepLinkManager.pendingJumpTarget)
        // The saved page is used once, because initialized is reset after it is applied. Example:
        // pendingState 3 needs at least 4 categories.
        if (WallpaperApplication.initialized && WallpaperApplication.pendingState >= 0 &&
            categories.size > WallpaperApplication.pendingState) {
            fragment.binding.pager.setCurrentItem(WallpaperApplication.pendingState, false)
            WallpaperApplication.initialized = false
        }
        fragment.binding.tabLayout.visibility = View.VISIBLE
        (fragment.binding.tabLayout.tag as? TabLayoutMediator)?.detach()
        val mediator = TabLayoutMediator(
            fragment.binding.tabLayout,
            fragment.binding.pager,
            CategoryTabConfigurer(activity, fragment)
        )
        mediator.attach()
        fragment.binding.tabLayout.tag = mediator
    } else {
        fragment.binding.tabLayout.visibility = View.INVISIBLE
    }
    // A failed result that is not CategoryResultEmpty hides both the pager and the no-data view.
    fragment.binding.pager.visibility = if (isSuccess) View.VISIBLE else View.GONE
    fragment.binding.noDataView.visibility = if (result is CategoryResultEmpty) View.VISIBLE else View.GONE
}
