/*
 * A first-launch walk through the guide pager: pick a row on the language page, check the stored
 * language, page forward to the last page, and confirm its button opens the home screen and
 * finishes the guide.
 */
package com.prisanex.app.activity

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisanex.app.AppStart
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    @Test
    fun firstLaunchGuideSavesTheLanguageAndEndsOnTheHomeScreen() {
        val guide = AppStart.launch() as GuideActivity
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager)
        shadowOf(Looper.getMainLooper()).idle()

        // Page 1: the language list; picking a row saves it as the app language.
        val list = pager.findViewById<RecyclerView>(R.id.language_list)
        // An exact measure and layout at 1080 × 1920 make the list bind rows, so the view holder
        // at position 2 exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The chosen language is stored in the "ad_mediation_prefs" file under "LANGUAGE_SETTING".
        val prefs = guide.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        assertEquals("tr", prefs.getString("LANGUAGE_SETTING", null))

        // Next, next, then "try now" on the last page opens the home screen.
        val next = guide.findViewById<TextView>(R.id.btn_next)
        next.performClick()
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Two clicks from page 0 land on index 2, where the button's text changes to "try now".
        assertEquals(2, pager.currentItem)
        assertEquals(guide.getString(R.string.try_now), next.text.toString())
        next.performClick()
        assertEquals("com.prisanex.app.activity.MainActivity", shadowOf(guide).nextStartedActivity.component?.className)
        // The guide finishes as it opens `MainActivity`.
        assertTrue(guide.isFinishing)
    }
}
