/*
 * Each test hosts a FullscreenPopupView in an activity, forces it visible and lays it out at
 * 1080×2000, because its list and its drag limit depend on real sizes.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.center.HomeCenterAdapter
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The panel's add button opening this popup is CenterControllerViewTest's; these tests check the
// popup's own rules (which controls it lists, the drag to dismiss).
@RunWith(RobolectricTestRunner::class)
class FullscreenPopupViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun shownPopup(): FullscreenPopupView {
        val view = FullscreenPopupView(activity, null)
        activity.setContentView(view)
        view.visibility = View.VISIBLE
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 2000)
        return view
    }

    /**
     * Sends down, move and up at x 500 within 20 ms, then advances the looper half a second so any
     * spring-back or dismiss animation finishes.
     */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500f, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500f, toY, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun listsOnlyTheControlsNotOnThePanel() {
        val view = shownPopup()
        // Every type except WIFI and FLASHLIGHT counts as on the panel, so those two are all the
        // popup may list. The assertion also fixes their order as FLASHLIGHT, then WIFI.
        val onPanel = HomeCenterControllerType.values().filter { it != HomeCenterControllerType.WIFI && it != HomeCenterControllerType.FLASHLIGHT }
        view.refreshControls(onPanel, MusicInfoModel())
        val adapter = view.findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeCenterAdapter
        assertEquals(listOf(HomeCenterControllerType.FLASHLIGHT, HomeCenterControllerType.WIFI), adapter.items.map { it.type })
    }

    @Test
    fun aLongDragDownDismissesAndAShortOneSpringsBack() {
        val view = shownPopup()
        var dismissed = 0
        view.setOnDismissListener { dismissed++ }
        val content = view.findViewById<View>(R.id.popup_content_container)

        // A 100 px drag is below the 500 px limit, so the content springs back to zero offset and
        // the popup stays visible.
        drag(view, 300f, 400f)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(0f, content.translationY, 0.01f)

        // a quarter of the 2000 px height is the limit
        drag(view, 300f, 900f)
        // 600 px passes the 500 px limit, so the popup goes GONE and its content offset returns to
        // zero for the next showing.
        assertEquals(View.GONE, view.visibility)
        assertEquals(0f, content.translationY, 0.01f)
        assertEquals(1, dismissed)
    }
}
