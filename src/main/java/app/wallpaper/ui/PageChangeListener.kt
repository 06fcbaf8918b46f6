package app.wallpaper.ui

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import app.control.GuideStepsDialog
import callback.ActivityCallback
import com.prisanex.app.activity.BaseMyActivity
import com.prisanex.app.activity.GuideActivity
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType
import java.util.ConcurrentModificationException

// One page callback shared by several pagers; [kind] selects what a page event does to [target].
class PageChangeListener(val target: Any?, val kind: Int) : s3.h_2() {

    // Dispatches every page event to the callbacks in its list.
    constructor() : this(ArrayList<s3.h_2>(3), 4)

    /**
     * Scroll-state changes reach only kinds 3 and 4; other kinds ignore them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(state: Int) {
        when (kind) {
            3 -> (target as r3.a_2).c(false)
            // The list is walked directly, so a callback that changes it during dispatch raises
            // ConcurrentModificationException. This is rethrown as IllegalStateException with the
            // cause kept.
            4 -> try {
                for (callback in target as ArrayList<s3.h_2>) {
                    callback.a(state)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

    /**
     * Only kind 4 forwards scroll offsets; every other kind ignores them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            4 -> try {
                for (callback in target as ArrayList<s3.h_2>) {
                    callback.b(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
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
            2 -> {
                // Pages are 1-based, so position 0 is page 1.
                val page = position + 1
                val dialog = target as GuideStepsDialog
                val context = dialog.context
                // update indicators
                if (page == 1) {
                    // The first page sets progress without animation, and later pages animate.
                    // Pages past 3 leave the indicators unchanged.
                    dialog.binding().guideProgress.setProgress(0.29069766f, false)
                    dialog.binding().step1Text.setSelected(true)
                } else if (page == 2) {
                    dialog.binding().guideProgress.setProgress(0.6976744f, true)
                    dialog.binding().step2Text.setSelected(true)
                    dialog.binding().step2Label.setTextColor(W0.h_2.getColor(context, 2131099714))
                } else if (page == 3) {
                    dialog.binding().guideProgress.setProgress(1f, true)
                    dialog.binding().step3Text.setSelected(true)
                    dialog.binding().step3Label.setTextColor(W0.h_2.getColor(context, 2131099714))
                }

                // From pages 1 and 2, a lower position scrolls back and returns before currentPage
                // changes, so the dialog cannot move backwards from there.
                if (dialog.currentPage == 1 || dialog.currentPage == 2) {
                    if (position < dialog.currentPage) {
                        // swiping back returns to the current page
                        dialog.binding().pager.c(dialog.currentPage, true)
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
            3 -> (target as r3.a_2).c(false)
            4 -> try {
                for (callback in target as ArrayList<s3.h_2>) {
                    callback.c(position)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            5 -> {
                // Out-of-range positions are ignored before currentPage is touched.
                if (position < 0) return
                val baseActivity = target as BaseMyActivity
                if (baseActivity.getTabAdapter().titles.size <= position) return
                baseActivity.currentPage = position

                // The fragment slot may be null. In that case the buttons keep their previous
                // state.
                val fragment = baseActivity.getTabAdapter().fragments[baseActivity.currentPage] as BaseBindingFragment?
                if (fragment != null) {
                    // The callback is attached again each time a fragment is selected.
                    fragment.dialogStateCallback = ActivityCallback(baseActivity, 3)
                    val deleting = fragment.action == DialogAction.DELETE
                    // The edit and done buttons never show together; done shows only while the
                    // fragment's action is DELETE.
                    baseActivity.binding().editButton.setVisibility(if (!deleting) View.VISIBLE else View.GONE)
                    baseActivity.binding().doneButton.setVisibility(if (!deleting) View.GONE else View.VISIBLE)
                }
            }
            else -> (target as GuideActivity).showPage(position)
        }
    }
}
