package app.wallpaper.ui

import com.prisanex.app.activity.GuideActivity

/**
 * One page callback shared by several pagers; [kind] selects what a page selection does to
 * [target]: else (6) GuideActivity. 2 = GuideDialog's steps. Kinds 0 (BasePagerFragment), 1 (WallpaperFragment)
 * and 5 (BaseMyActivity) come back with those screens; 3 and 4 were ViewPager2's own callbacks.
 */
class PageChangeListener(val target: Any?, val kind: Int) : s3.h_2() {

    override fun c(position: Int) {
        when (kind) {
            // 0 (BasePagerFragment) and 1 (WallpaperFragment): category-tab analytics, come back
            // with those fragments (first commit's branches).
            2 -> {
                // Pages are 1-based, so position 0 is page 1.
                val page = position + 1
                val dialog = target as app.control.GuideDialog
                val context = dialog.context
                // update indicators
                if (page == 1) {
                    // The first page sets progress without animation, and later pages animate.
                    // Pages past 3 leave the indicators unchanged.
                    dialog.binding.guideProgress.setProgress(0.29069766f, false)
                    dialog.binding.step1Text.setSelected(true)
                } else if (page == 2) {
                    dialog.binding.guideProgress.setProgress(0.6976744f, true)
                    dialog.binding.step2Text.setSelected(true)
                    dialog.binding.step2Label.setTextColor(W0.h_2.getColor(context, 2131099714))
                } else if (page == 3) {
                    dialog.binding.guideProgress.setProgress(1f, true)
                    dialog.binding.step3Text.setSelected(true)
                    dialog.binding.step3Label.setTextColor(W0.h_2.getColor(context, 2131099714))
                }

                // From pages 1 and 2, a lower position scrolls back and returns before currentPage
                // changes, so the dialog cannot move backwards from there.
                if (dialog.currentPage == 1 || dialog.currentPage == 2) {
                    if (position < dialog.currentPage) {
                        // swiping back returns to the current page
                        dialog.binding.viewPager.setCurrentItem(dialog.currentPage, true)
                        dialog.setInputEnabled(true)
                        return
                    }
                }
                // Moving forward onto position 1 disables input. Of the paths shown here, the
                // swipe-back branch above is the one that enables it again.
                if (position == 1 && dialog.currentPage < position) {
                    dialog.setInputEnabled(false)
                }
                dialog.currentPage = position
            }
            else -> (target as GuideActivity).showPage(position)
        }
    }
}
