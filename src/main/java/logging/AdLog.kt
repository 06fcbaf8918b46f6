package logging

import android.util.Log

/**
 * The ad log: one line per ad event (which unit loaded, showed or failed), kept in memory for the
 * debug screens (newest last, at most [MAX_LINES]) and written to logcat when [level] allows.
 */
object AdLog {
    const val MAX_LINES = 200
    private const val TAG = "AdLog"

    /** Lowest android.util.Log priority that goes to logcat. */
    @JvmStatic
    var level: Int = Log.DEBUG

    private val lines = ArrayDeque<String>()

    @JvmStatic
    fun lines(): List<String> = synchronized(lines) { lines.toList() }

    private fun add(priority: Int, kind: String, msg: String) {
        val line = "$kind $msg"
        synchronized(lines) {
            lines.addLast(line)
            while (lines.size > MAX_LINES) lines.removeFirst()
        }
        if (priority >= level) Log.println(priority, TAG, line)
    }

    @JvmStatic fun log(msg: String) = add(Log.DEBUG, "show", msg)
    @JvmStatic fun log(tag: String, msg: String) = add(Log.DEBUG, tag, msg)
    @JvmStatic fun output(msg: String) = add(Log.DEBUG, "show", msg)
    @JvmStatic fun record(msg: String) = add(Log.INFO, "failed", msg)
    @JvmStatic fun loadFailed(msg: String) = add(Log.WARN, "loadFailed", msg)
    @JvmStatic fun showFailed(msg: String) = add(Log.WARN, "showFailed", msg)
    @JvmStatic fun debug(msg: String) = add(Log.DEBUG, "debug", msg)
    @JvmStatic fun info(msg: String) = add(Log.INFO, "info", msg)
    @JvmStatic fun warn(msg: String) = add(Log.WARN, "warn", msg)
    @JvmStatic fun error(msg: String) = add(Log.ERROR, "error", msg)
}
