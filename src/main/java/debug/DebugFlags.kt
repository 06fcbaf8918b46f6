package debug

/**
 * Debug logging switch. printLog is the admin panel's "print log" setting (PREF_KEY_PRINT_LOG,
 * loaded by AppInitializer); enabled and DEBUG follow it.
 */
object DebugFlags {
    @JvmField
    var printLog: Boolean = false

    @JvmStatic
    val enabled: Boolean
        get() = printLog

    @JvmStatic
    val DEBUG: Boolean
        get() = printLog
}
