package app.wallpaper.ui

import com.prisanex.app.fragment.AiFragment

/**
 * Tab listener; [kind] selects whether it updates [AiFragment] tabs or drives a pager (main code
 * builds kind 0, the AI tab's style categories; the pager kinds are not kept).
 */
class TabSelectionListener(
    val target: Any?,
    val kind: Int,
) : o8.d_2 {

    /**
     * Kind 0 refills the tab.
     */
    override fun a(tab: o8.h_2) {
        when (kind) {
            0 -> (target as AiFragment).populateTab(tab)
            else -> throw IllegalArgumentException("TabSelectionListener kind $kind")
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
            // Hides the tab's loading indicator, and is skipped when the tab has no custom view.
            0 -> tab.customView?.let { AiFragment.setLoadingVisible(it, false) }
            else -> {}
        }
    }

    private fun handleTabReselected(tab: o8.h_2) {
    }

    private fun handleTabScrolled(tab: o8.h_2) {
    }
}
