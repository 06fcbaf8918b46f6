package app.referrer

/**
 * The install channels that attribution may replace: an organic or unknown channel is recorded
 * first and gives way to the first real channel that arrives later.
 */
enum class InstallChannel(private val value: String) {
    Organic("organic"),
    UnKnown("unknown");

    fun channel(): String = value
}
