/*
 * This accessibility service serves as an anchor for overlay windows and ignores incoming events.
 * On connection it hands its window manager and itself to both WindowController and
 * OverlayManager, and stores the real screen size in ThemeConfig. When destroyed it removes those
 * overlays and clears the shared OverlayManager state, so nothing keeps a reference to the dead
 * service.
 */
package com.elbelix.widget.wallpaper.centercontroller.services

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import app.centercontroller.callbacks.OverlayManager
import app.centercontrol.ThemeConfig
import app.centercontrol.WindowController

class CenterControllerAccessibilityService : AccessibilityService() {
    private var controller: WindowController? = null

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        //Do nothing
    }

    override fun onInterrupt() {
        //Do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        // controller is set only in onServiceConnected, so overlays are removed only if the
        // service was connected.
        controller?.let {
            WindowController.removeOverlays()
        }

        try {
            if (OverlayManager.overlayShown) {
                OverlayManager.overlayView?.let { overlay ->
                    try {
                        OverlayManager.windowManager?.removeView(overlay)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Cleared even when removeView throws, so a failed removal does not leave
                        // a stale view reference.
                        OverlayManager.overlayView = null
                    }
                }
                OverlayManager.overlayShown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Reset in finally so the shared state is cleared whatever the removal above did.
            OverlayManager.overlayView = null
            OverlayManager.windowManager = null
            OverlayManager.accessibilityService = null
            OverlayManager.overlayShown = false
        }
    }

    override fun onServiceConnected() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        controller = WindowController
        controller?.windowManager = windowManager
        controller?.accessibilityService = this
        // Saving the Screen Metrics
        val dm = DisplayMetrics()
        controller?.windowManager?.defaultDisplay?.getRealMetrics(dm)
        ThemeConfig.screenWidth = dm.widthPixels
        ThemeConfig.screenHeight = dm.heightPixels
        controller?.checkAccessibilityService()
        OverlayManager.accessibilityService = this
        OverlayManager.windowManager = windowManager
    }

}
