/*
 * Turns one page-position callback into behaviour chosen by kind: logging a category tab, moving a
 * guide dialog's step indicators, toggling an activity's edit and done buttons, or passing the
 * position to GuideActivity.showPage. Each branch casts target to the type its kind expects, so a
 * mismatched pair throws ClassCastException on the first call. The guide-dialog branch keeps state
 * across calls in dialog.currentPage. It compares that field with the new position before
 * overwriting it.
 */
package app.wallpaper.ui

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import callback.ActivityCallback
import com.prisanex.app.R
import com.prisanex.app.activity.BaseMyActivity
import com.prisanex.app.activity.GuideActivity
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType

/**
 * One page callback shared by several pagers; [kind] selects what a page selection does to
 * [target]: 0 (BasePagerFragment) and 1 (WallpaperFragment) log the category tab, 2 = GuideDialog's steps,
 * 5 = BaseMyActivity's edit/done buttons, else (6) GuideActivity. 3 and 4 were ViewPager2's own callbacks.
 */
class PageChangeListener(val target: Any?, val kind: Int) : s3.h_2() {

    override fun c(position: Int) {
        when (kind) {
            0 -> {
                val fragment = target as BasePagerFragment
                val items = fragment.items
                // A null list or a position outside it logs nothing; with three items, position 3
                // is skipped.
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
                    // Only still and live wallpapers produce an event; for example, LIVE_WALLPAPER
                    // logs "A_Li_List_Category_onClick" with type "live". Any other type leaves
                    // contentType empty, so the check below skips logging.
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
            2 -> {
                // Page is one-based, so position 0 is page 1. Positions beyond 2 change no
                // indicator but still go through the back-swipe check.
                val page = position + 1
                val dialog = target as app.control.GuideDialog
                val context = dialog.context
                // update indicators
                if (page == 1) {
                    dialog.binding.guideProgress.setProgress(0.29069766f, false)
                    dialog.binding.step1Text.setSelected(true)
                } else if (page == 2) {
                    dialog.binding.guideProgress.setProgress(0.6976744f, true)
                    dialog.binding.step2Text.setSelected(true)
                    // Steps are only ever marked, never unmarked, so returning to an earlier page
                    // leaves later steps selected and recoloured.
                    dialog.binding.step2Label.setTextColor(W0.h_2.getColor(context, R.color.guide_step_done))
                } else if (page == 3) {
                    dialog.binding.guideProgress.setProgress(1f, true)
                    dialog.binding.step3Text.setSelected(true)
                    dialog.binding.step3Label.setTextColor(W0.h_2.getColor(context, R.color.guide_step_done))
                }

                // While currentPage is 1 or 2, a lower position snaps the pager back and returns
                // before currentPage changes. For example, with currentPage 2 and position 1, the
                // pager goes back to item 2 and currentPage stays 2.
                if (dialog.currentPage == 1 || dialog.currentPage == 2) {
                    if (position < dialog.currentPage) {
                        // swiping back returns to the current page
                        dialog.binding.viewPager.setCurrentItem(dialog.currentPage, true)
                        dialog.setInputEnabled(true)
                        return
                    }
                }
                // Only the first forward move onto position 1, coming from 0, turns input off.
                if (position == 1 && dialog.currentPage < position) {
                    dialog.setInputEnabled(false)
                }
                // Storing the position lets the next call tell a backward swipe from a forward
                // one.
                dialog.currentPage = position
            }
            5 -> {
                // Negative positions and positions past the tab titles return before currentPage
                // is touched.
                if (position < 0) return
                val baseActivity = target as BaseMyActivity
                if (baseActivity.getTabAdapter().titles.size <= position) return
                baseActivity.currentPage = position

                // If the fragment slot is null, currentPage has still been updated but the buttons
                // keep their old state.
                val fragment = baseActivity.getTabAdapter().fragments[baseActivity.currentPage] as BaseBindingFragment?
                if (fragment != null) {
                    // Each selection gives the shown fragment a new ActivityCallback of kind 3.
                    fragment.viewModel = ActivityCallback(baseActivity, 3)
                    // Edit and done are never visible together: done shows only while the
                    // fragment's dialogState is DELETE.
                    val deleting = fragment.dialogState == DialogAction.DELETE
                    baseActivity.binding().editButton.setVisibility(if (!deleting) View.VISIBLE else View.GONE)
                    baseActivity.binding().doneButton.setVisibility(if (!deleting) View.GONE else View.VISIBLE)
                }
            }
            else -> (target as GuideActivity).showPage(position)
        }
    }
}
