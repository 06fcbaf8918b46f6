/*
 * Supplies the guide pager's tabs: two titles when isOssOnly is true, otherwise one. The page
 * count follows the titles.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.pager.PagerAdapterBase
import com.prisanex.app.R
import app.wallpaper.ui.FileCleanupFragment
import app.wallpaper.ui.SourceListFragment

class GuideTabPagerAdapter(
    fa: FragmentActivity,
    isOssOnly: Boolean
) : PagerAdapterBase(fa) {

    val titles: List<String> =
        if (isOssOnly) {
            listOf(
                fa.getString(R.string.file_cleanup_title),
                fa.getString(R.string.device_spec)
            )
        } else {
            listOf(fa.getString(R.string.file_cleanup_title))
        }
    val fragments = LinkedHashMap<Int, Fragment>()

    override fun getItemCount() = titles.size

    /**
     * Each position's fragment is made once and cached, so repeated calls return the same
     * instance; position 0 gets SourceListFragment, any other position gets FileCleanupFragment.
     */
    override fun createFragment(position: Int): Fragment =
        fragments.getOrPut(position) {
            if (position == 0) SourceListFragment() else FileCleanupFragment()
        }
}
