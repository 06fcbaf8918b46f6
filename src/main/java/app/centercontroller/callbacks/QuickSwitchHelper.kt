package app.centercontroller.callbacks

import android.content.Context

/** The night-shift tile: turns the warm filter window of [OverlayManager] on or off. */
object QuickSwitchHelper {
    @JvmStatic
    fun toggle(context: Context) {
        if (OverlayManager.overlayShown && OverlayManager.overlayView != null) {
            OverlayManager.removeOverlay()
        } else {
            OverlayManager.addOverlay(context)
        }
    }
}
