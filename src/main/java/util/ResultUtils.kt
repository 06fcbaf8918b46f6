package util

/** Takes a call's result that the caller does not use (e.g. AdMediation.initialize's started flag). */
object ResultUtils {
    @JvmStatic
    fun consume(result: Any?) {
        if (debug.DebugFlags.enabled) android.util.Log.d("ResultUtils", "result: $result")
    }
}
