/*
 * Lets tests open the control panel in two steps, and connect must be called before pull. connect
 * runs the protected onServiceConnected by reflection, as the system would on binding. pull then
 * sends one straight vertical drag to a view.
 */
package app.centercontrol

import android.accessibilityservice.AccessibilityService
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** The control panel's start in tests: the accessibility service connects, a finger pulls on the trigger. */
object PanelPull {
    fun connect(service: AccessibilityService) {
        // onServiceConnected is protected, so it is looked up on AccessibilityService and made
        // accessible before it is invoked on the given service.
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
    }

    /**
     * The default distance is half of ThemeConfig.screenHeight, and each event goes straight to
     * the view's onTouchEvent, bypassing its parents.
     */
    fun pull(view: View, distance: Float = ThemeConfig.screenHeight / 2f) {
        val t = SystemClock.uptimeMillis()
        // All three events share down time t and are spaced 10 ms apart. x stays at 10 while y
        // goes from 0 to distance; for example, a distance of 1000 ends 1000 below the start.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10f, distance, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, distance, 0))
    }
}
