package container

import android.content.Context
import android.os.Build
import wallpapercontrol.ControllerRegistry

/**
 * What the settings screen asks about the device and the app's features: whether the premium
 * (remove ads) row can be offered, and whether the control center is switched on.
 */
object Features {
    /** Play Billing (the subscriptions behind the premium row) runs from API 21 on. */
    fun isSupportedOn(sdkInt: Int): Boolean = sdkInt >= Build.VERSION_CODES.LOLLIPOP

    /** The control center's stored on/off state. */
    fun isEnabled(context: Context): Boolean = ControllerRegistry.controller().isEnabled(context)
}
