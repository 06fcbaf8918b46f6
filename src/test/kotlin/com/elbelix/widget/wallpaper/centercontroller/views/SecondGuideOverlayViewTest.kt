/*
 * Lays the guide overlay out at 1080 x 1920 px. It checks that a touch inside the highlighted area
 * is not consumed while a touch elsewhere is, and that tapping skip calls the skip listener once.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.elbelix.widget.wallpaper.centercontroller.R
import holder.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// CenterControllerView holds this guide's stub but nothing in the program inflates it: the test
// drives the view directly.
@RunWith(RobolectricTestRunner::class)
class SecondGuideOverlayViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds a single ACTION_DOWN at the given point. With the view at 0, 0, view and screen
     * coordinates coincide.
     */
    private fun down(x: Float, y: Float): MotionEvent {
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)
    }

    @Test
    fun touchesPassOnlyThroughTheHighlightedAreaAndSkipIsReported() {
        val view = SecondGuideOverlayView(activity, null)
        activity.setContentView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        assertEquals(activity.getString(R.string.string_guide_entrance), view.findViewById<TextView>(R.id.gu_text).text.toString())

        // The highlight is placed relative to m_pag_tip's on-screen location, so that location is
        // read after layout.
        val anchor = IntArray(2).also { view.findViewById<View>(R.id.m_pag_tip).getLocationOnScreen(it) }
        // the highlight starts 17 dp right of and 18 dp below the animation's corner, 65 x 144 dp
        val inX = anchor[0] + AppContextHolder.dpToPx(activity, 17) + 1f
        val inY = anchor[1] + AppContextHolder.dpToPx(activity, 18) + 1f
        // false means the overlay lets this touch through to what lies beneath.
        assertFalse(view.dispatchTouchEvent(down(inX, inY)))
        // (5, 1900) is near the bottom-left, outside the highlight, so the overlay consumes this
        // touch.
        assertTrue(view.dispatchTouchEvent(down(5f, 1900f)))

        var skipped = 0
        view.setOnSkipListener { skipped++ }
        view.findViewById<View>(R.id.txt_skip).performClick()
        assertEquals(1, skipped)
    }
}
