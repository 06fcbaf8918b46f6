package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * A SharedPreferences file named by [key] (opened with [mode]): the base of the overlay's
 * centercontrol.CenterControllerKey ("centerController": control switch, applied theme, grid order,
 * flashlight, guide flags). A missing value reads as false / null.
 */
abstract class PrefsStore(private val mode: Int) {
    abstract val key: String

    private fun preferences(context: Context): SharedPreferences = context.getSharedPreferences(key, mode)

    fun getBoolean(context: Context, name: String): Boolean = preferences(context).getBoolean(name, false)

    fun getString(context: Context, name: String): String? = preferences(context).getString(name, null)

    fun saveBoolean(context: Context, name: String, value: Boolean) =
        preferences(context).edit().putBoolean(name, value).apply()

    fun saveString(context: Context, name: String, value: String?) =
        preferences(context).edit().putString(name, value).apply()
}
