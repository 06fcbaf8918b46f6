package config

import app.ads.RemoteConfigManager

/**
 * The remote-config values the admin list shows: [lookup] gives the value in force for a key,
 * [values] the app's defaults.
 */
class ValueRegistry private constructor() {
    companion object {
        private val instance = ValueRegistry()

        @JvmStatic
        fun getInstance(): ValueRegistry = instance
    }

    fun lookup(key: String): String = RemoteConfigManager.getInstance().getString(key)

    val values: Map<String, Any?>
        get() = RemoteConfigManager.getInstance().defaults
}
