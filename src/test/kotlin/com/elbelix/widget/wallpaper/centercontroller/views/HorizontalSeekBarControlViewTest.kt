/*
 * Checks HorizontalSeekBarControlView's drag rules on a 200 x 40 px view. Progress moves by the
 * finger's offset from where the drag began, scaled to the track width. updateProgress calls made
 * during a drag are not applied while the drag lasts.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HorizontalSeekBarControlViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Sends one event straight to onTouchEvent at y 10, inside the 40 px height.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
    }

    @Test
    fun rightPullMovesProgressFromWhereTheDragBeganAndOutsideUpdatesWaitForItsEnd() {
        val view = HorizontalSeekBarControlView(activity, null)
        android.widget.FrameLayout(activity).addView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 40)
        // Starting at 20 separates a relative drag from an absolute reading. x 110 on a 200 px
        // track would read as 55, but the drag gives 20 + 60 / 200 * 100 = 50.
        view.updateProgress(20)
        var dragged = -1f
        view.setOnDraggingListener { dragged = it }
        touch(view, MotionEvent.ACTION_DOWN, 50f)
        touch(view, MotionEvent.ACTION_MOVE, 110f)
        // 60 px of a 200 px track = 30 more
        assertEquals(50, view.progress)
        // The dragging listener reports progress as a fraction: 50 / 100 = 0.5.
        assertEquals(0.5f, dragged, 0.001f)
        // Past the end and back in the same drag, the thumb follows the finger back.
        touch(view, MotionEvent.ACTION_MOVE, 250f)
        // Progress stops at 100 when the finger passes the right end.
        assertEquals(100, view.progress)
        touch(view, MotionEvent.ACTION_MOVE, 110f)
        assertEquals(50, view.progress)
        view.updateProgress(90)
        assertEquals(50, view.progress)
        touch(view, MotionEvent.ACTION_UP, 110f)
        // The same update is applied once ACTION_UP has ended the drag.
        view.updateProgress(90)
        assertEquals(90, view.progress)
    }
}
