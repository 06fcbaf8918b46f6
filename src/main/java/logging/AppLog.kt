package logging

import android.util.Log
import debug.DebugFlags

/** The app's debug log: written only while debug logging is on. */
object AppLog {
    @JvmStatic
    fun d(tag: String, message: String) {
        if (DebugFlags.enabled) Log.d(tag, message)
    }
}
