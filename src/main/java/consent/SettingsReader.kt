package consent

import com.google.android.ump.ConsentInformation

/** The last read UMP consent information, for attribution's data-sharing limit. */
object SettingsReader {
    @JvmStatic
    var instance: ConsentInformation? = null
}
