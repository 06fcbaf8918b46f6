package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** A tab of a TabLayout, as the tab configurers name it. */
typealias Tab = TabLayout.Tab

/**
 * Sets up each tab of a TabLayout joined to a ViewPager2 (TabLayoutMediator's strategy) under the
 * name the app's tab configurers implement.
 */
interface TabConfigurer : TabLayoutMediator.TabConfigurationStrategy {
    fun configureTab(tab: Tab, position: Int)

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = configureTab(tab, position)
}
