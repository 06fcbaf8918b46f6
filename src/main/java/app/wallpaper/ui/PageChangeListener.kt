package app.wallpaper.ui

import com.prisanex.app.activity.GuideActivity

/**
 * One page callback shared by several pagers; [kind] selects what a page selection does to
 * [target]: else (6) GuideActivity. Kinds 0 (BasePagerFragment), 1 (WallpaperFragment), 2 (GuideDialog)
 * and 5 (BaseMyActivity) come back with those screens; 3 and 4 were ViewPager2's own callbacks.
 */
class PageChangeListener(val target: Any?, val kind: Int) : s3.h_2() {

    override fun c(position: Int) {
        when (kind) {
            // 0 (BasePagerFragment) and 1 (WallpaperFragment): category-tab analytics, come back
            // with those fragments (first commit's branches).
            // 2 (app.control.GuideDialog's steps) comes back with GuideDialog (first commit's branch).
            else -> (target as GuideActivity).showPage(position)
        }
    }
}
