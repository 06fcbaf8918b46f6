// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): its enums under the
// obfuscated names the app code uses. m_2 = request priority, k_2 = network type, n_2 = queue
// order by priority, d_2 = download error (g() = its numeric value, shown in the app's logs).
package Jb

enum class m_2(@JvmField val value: Int) {
    LOW(-1), NORMAL(0), HIGH(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): m_2 = values().firstOrNull { it.value == value } ?: NORMAL
    }
}

enum class k_2(@JvmField val value: Int) {
    GLOBAL_OFF(-1), ALL(0), WIFI_ONLY(1), UNMETERED(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): k_2 = values().firstOrNull { it.value == value } ?: ALL
    }
}

enum class n_2 { ASC, DESC }

enum class d_2(private val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    WRITE_PERMISSION_DENIED(5),
    NO_STORAGE_SPACE(6),
    NO_NETWORK_CONNECTION(7),
    EMPTY_RESPONSE_FROM_SERVER(8),
    REQUEST_ALREADY_EXIST(9),
    REQUEST_NOT_SUCCESSFUL(10),
    UNKNOWN_IO_ERROR(11);

    fun g(): Int = value

    companion object {
        @JvmStatic
        fun fromValue(value: Int): d_2 = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
