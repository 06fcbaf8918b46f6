/*
 * Holds the category pager tab's views under fixed names, built only through the companion's
 * inflate. inflate inflates the layout with the given parent and attach flag, casts the returned
 * view to ConstraintLayout, then resolves each required child by id through a local find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.R
import com.prisanex.app.view.ListNoDataView

/**
 * Views of fragment_category_pager (BasePagerFragment: one tab with a page per category).
 * lock = the coins chip, cache = the loading image, listeners = the empty view.
 */
class FragmentCategoryPagerBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val lock: TextView,
    @JvmField val cache: ImageView,
    @JvmField val pager: ViewPager2,
    @JvmField val listeners: ListNoDataView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val searchButton: ImageView,
    @JvmField val settingsButton: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentCategoryPagerBinding {
            val view = inflater.inflate(R.layout.fragment_category_pager, parent, attach)
            // find throws NullPointerException naming the missing id's resource, so a layout
            // lacking one of these views fails here at binding, not at first use.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments follow the constructor's order: coins chip, loading image, pager, empty
            // view, tabs, search, settings.
            return FragmentCategoryPagerBinding(
                view as ConstraintLayout,
                find(R.id.category_coins),
                find(R.id.category_loading),
                find(R.id.category_pager),
                find(R.id.category_no_data),
                find(R.id.category_tabs),
                find(R.id.category_search),
                find(R.id.category_settings),
            )
        }
    }
}
