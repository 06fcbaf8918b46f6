package container

import android.os.Build

/** Which Android versions the control center's overlay runs on. */
object StyleManager {
    /** The overlay is an accessibility overlay window (TYPE_ACCESSIBILITY_OVERLAY), which needs API 22. */
    fun isValidStyle(sdkInt: Int): Boolean = sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1
}
