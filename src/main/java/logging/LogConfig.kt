package logging

/** Debug output of the ad loaders; follows the app's debug switch. */
object LogConfig {
    @JvmStatic
    val isDebug: Boolean get() = debug.DebugFlags.enabled
}
