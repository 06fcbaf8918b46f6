package com.prisanex.app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of the my-wallpapers screen (BaseMyActivity, layout activity_my): back, title, the edit and
 * done buttons, the tabs, the pager and the bottom banner. editButton/doneButton and
 * banner/adBanner are the other names the screen's helpers use for the same views.
 */
class ActivityMyBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val back: View,
    @JvmField val title: View,
    @JvmField val edit: View,
    @JvmField val cancel: View,
    @JvmField val tabLayout: View,
    @JvmField val viewPager: View,
    @JvmField val banner: View,
) {
    val editButton: View get() = edit
    val doneButton: View get() = cancel
    val adBanner: View get() = banner
}
