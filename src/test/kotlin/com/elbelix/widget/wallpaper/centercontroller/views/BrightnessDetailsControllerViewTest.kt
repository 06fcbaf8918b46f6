/*
 * Checks BrightnessDetailsControllerView at full-screen size. Dragging its slider writes the
 * system brightness, and tapping the bottom row's icon toggles the OverlayManager overlay on and
 * then off.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import app.centercontroller.callbacks.OverlayManager
import com.elbelix.widget.wallpaper.centercontroller.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrightnessDetailsControllerViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Measured and laid out at 1080×1920 so that children such as the slider have real heights for
     * the touch-position math.
     */
    private fun details(): BrightnessDetailsControllerView {
        val view = BrightnessDetailsControllerView(activity, null)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return view
    }

    @Test
    fun sliderDragSetsSystemBrightness() {
        val appOps = activity.getSystemService(AppOpsManager::class.java)
        // Allows WRITE_SETTINGS for this app before the touch, because the view writes
        // Settings.System.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        val view = details()
        val slider = view.findViewById<SeekBarControlView>(R.id.slider)
        val t = SystemClock.uptimeMillis()
        // a touch a quarter down the slider means three quarters of the range
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, slider.height / 4f, 0))
        // Three quarters of the 0–255 range is 191.25, which is stored as 191.
        assertEquals(191, Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
    }

    @Test
    fun nightShiftRowSwitchesTheFilter() {
        val view = details()
        val bottom = view.findViewById<View>(R.id.bottom_item).findViewById<View>(R.id.iv_icon)
        // OverlayManager adds its overlay through a global window manager. It is set to the
        // activity's here and cleared at the end so other tests do not inherit it.
        OverlayManager.windowManager = activity.windowManager
        bottom.performClick()
        assertTrue(OverlayManager.overlayShown)
        bottom.performClick()
        assertEquals(false, OverlayManager.overlayShown)
        OverlayManager.windowManager = null
    }
}
