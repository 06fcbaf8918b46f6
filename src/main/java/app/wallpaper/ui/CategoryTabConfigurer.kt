package app.wallpaper.ui

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.R
import com.prisanex.app.fragment.WallpaperFragment

/**
 * The wallpaper tab's category tabs: each tab shows its category's name as title (selected) and
 * subtitle (not selected); VisibilityToggler switches between the two as the selection moves.
 */
class CategoryTabConfigurer(
    private val activity: FragmentActivity,
    private val fragment: WallpaperFragment,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_wallpaper_category_tab, tab.view, false)
        val name = fragment.pagerAdapter.getCategoryName(position)
        view.findViewById<TextView>(R.id.tabTitle).text = name
        view.findViewById<TextView>(R.id.tabSubtitle).text = name
        tab.customView = view
    }
}
