package app.wallpaper.ui

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.prisanex.app.fragment.AiFragment

/**
 * Tab listener; [kind] selects whether it updates [AiFragment] tabs or drives a pager.
 */
class TabSelectionListener(
    val target: Any?,
    val kind: Int,
) : o8.d_2 {

    /**
     * Kind 0 refills the tab, and kind 1 moves a ViewPager to position tab.b. Any other kind
     * expects a ViewPager2 and passes true along with the position.
     */
    override fun a(tab: o8.h_2) {
        when (kind) {
            0 -> (target as AiFragment).populateTab(tab)
            1 -> (target as ViewPager).setCurrentItem(tab.b)
            else -> (target as ViewPager2).c(tab.b, true)
        }
    }

    private fun handleTabSelected(tab: o8.h_2) {
    }

    /**
     * Only kind 0 reacts here, and the pager kinds ignore this event.
     */
    override fun b(tab: o8.h_2) {
        when (kind) {
            0 -> (target as AiFragment).populateTab(tab)
            else -> {}
        }
    }

    private fun handleTabUnselected(tab: o8.h_2) {
    }

    override fun c(tab: o8.h_2) {
        when (kind) {
            // Hides the tab's loading indicator, and is skipped when tab.c is null.
            0 -> tab.c?.let { AiFragment.setLoadingVisible(it, false) }
            else -> {}
        }
    }

    private fun handleTabReselected(tab: o8.h_2) {
    }

    private fun handleTabScrolled(tab: o8.h_2) {
    }
}
