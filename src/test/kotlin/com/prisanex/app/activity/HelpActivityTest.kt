/*
 * Checks that the help screen's two buttons start the how-to and permission activities, then
 * builds the how-to activity from the recorded intent and counts its list's rows.
 */
package com.prisanex.app.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    @Test
    fun helpButtonsOpenTheHowToAndThePermissionsPages() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.primary_action).performClick()
        // The intent is kept so the how-to activity can be built from it.
        val guideIntent = shadowOf(help).nextStartedActivity
        assertEquals(ControlGuideActivity::class.java.name, guideIntent.component!!.className)
        help.findViewById<View>(R.id.secondary_action).performClick()
        assertEquals(ControlPermissionsActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)

        // the how-to page lists its five numbered steps, each with its picture
        val guide = Robolectric.buildActivity(ControlGuideActivity::class.java, guideIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The list must be the container's first child, or the cast throws.
        val list = guide.findViewById<android.widget.FrameLayout>(R.id.container).getChildAt(0) as RecyclerView
        assertEquals(10, list.adapter!!.itemCount)
    }
}
