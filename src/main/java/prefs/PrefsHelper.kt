/*
 * Reads and writes named SharedPreferences files of the application context, choosing the typed
 * call at run time. Every put variant ends in put, which picks the editor method from the value's
 * runtime type and commits synchronously. get checks contains first, then picks the getter from
 * the requested class. getPreferences needs WallpaperApplication.appContext to be set, otherwise
 * the !! throws.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.prisanex.app.WallpaperApplication

/**
 * Synchronous preference writes (commit), used by the code below API 26 instead of apply().
 * app.prefs.PrefsHelper and app.prefs.PrefsCompat are the same helper.
 */
object PrefsHelper {

    @JvmStatic
    fun getPreferences(name: String): SharedPreferences =
        WallpaperApplication.appContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getPrefs(name: String): SharedPreferences = getPreferences(name)

    /** Writes value under its own type; an unsupported type throws. */
    @JvmStatic
    fun put(key: String, value: Any?, prefs: SharedPreferences) {
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key, so a later get returns the caller's default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass}")
        }
        editor.commit()
    }

    @JvmStatic
    fun putValue(key: String, value: Any?, prefs: SharedPreferences) = put(key, value, prefs)

    @JvmStatic
    fun write(key: String, value: Any?, prefs: SharedPreferences) = put(key, value, prefs)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean, prefs: SharedPreferences) = put(key, value, prefs)

    @JvmStatic
    fun putLong(key: String, value: Long, prefs: SharedPreferences) = put(key, value, prefs)

    @JvmStatic
    fun putInt(key: String, value: Int, prefs: SharedPreferences) = put(key, value, prefs)

    /**
     * Unlike the other put helpers, this one opens the file by name itself.
     */
    @JvmStatic
    fun putString(name: String, key: String, value: String?) = put(key, value, getPreferences(name))

    /** Reads key as type; a missing key gives default. */
    @JvmStatic
    fun get(key: String, default: Any?, type: Class<*>, prefs: SharedPreferences): Any? {
        // A missing key returns default as given, even when it is not of type. For example,
        // get("k", null, Int::class.java, p) returns null, not 0.
        if (!prefs.contains(key)) return default
        return when (type) {
            // Boxed and primitive class objects both match, so Java's Boolean.class and
            // boolean.class behave alike. A key stored with another type makes SharedPreferences
            // throw ClassCastException.
            java.lang.Boolean::class.java, Boolean::class.javaPrimitiveType -> prefs.getBoolean(key, default as Boolean? ?: false)
            java.lang.Integer::class.java, Int::class.javaPrimitiveType -> prefs.getInt(key, default as Int? ?: 0)
            java.lang.Long::class.java, Long::class.javaPrimitiveType -> prefs.getLong(key, default as Long? ?: 0L)
            java.lang.Float::class.java, Float::class.javaPrimitiveType -> prefs.getFloat(key, default as Float? ?: 0f)
            // Any class not listed returns the raw stored value, for example a string set.
            String::class.java -> prefs.getString(key, default as String?)
            else -> prefs.all[key]
        }
    }
}
