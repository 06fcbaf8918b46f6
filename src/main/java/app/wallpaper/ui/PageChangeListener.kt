package app.wallpaper.ui

import analytics.AnalyticsLogger
import android.os.Bundle
import com.prisanex.app.activity.GuideActivity
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType

/**
 * One page callback shared by several pagers; [kind] selects what a page selection does to
 * [target]: 0 (BasePagerFragment) and 1 (WallpaperFragment) log the category tab, else (6) GuideActivity.
 * Kinds 2 (GuideDialog) and 5 (BaseMyActivity) come back with those screens; 3 and 4 were ViewPager2's own callbacks.
 */
class PageChangeListener(val target: Any?, val kind: Int) : s3.h_2() {

    override fun c(position: Int) {
        when (kind) {
            0 -> {
                val fragment = target as BasePagerFragment
                val items = fragment.items
                // A null list or an out-of-range position logs nothing.
                if (items != null && items.size > position && position >= 0) {
                    val targetCategory = fragment.items!![position].key
                    val bundle = Bundle().apply {
                        putString("category_key", targetCategory)
                    }
                    AnalyticsLogger.logEvent(bundle, "A_CONTROL_LIST_Category_onClick")
                }
            }
            1 -> {
                val fragment = target as WallpaperFragment
                val list = fragment.list
                if (list != null && list.size > position && position >= 0) {
                    val key = fragment.list!![position].key
                    var contentType = ""
                    var event = "A_Wa_List"
                    // Only still and live types are logged. Any other type leaves contentType
                    // blank, which skips the event. A live page gives
                    // "A_Li_List_Category_onClick".
                    when (fragment.currentType) {
                        ContentType.STILL_WALLPAPER -> {
                            contentType = "still"
                        }
                        ContentType.LIVE_WALLPAPER -> {
                            contentType = "live"
                            event = "A_Li_List"
                        }
                        else -> {
                            contentType = ""
                        }
                    }
                    if (contentType.isNotBlank()) {
                        val bundle = Bundle().apply {
                            putString("category_key", key)
                            putString("type", contentType)
                        }
                        AnalyticsLogger.logEvent(bundle, event + "_Category_onClick")
                    }
                }
            }
            // 2 (app.control.GuideDialog's steps) comes back with GuideDialog (first commit's branch).
            else -> (target as GuideActivity).showPage(position)
        }
    }
}
