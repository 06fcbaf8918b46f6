package centercontrol

import android.content.Context

/**
 * The "centerController" preferences file of the overlay's settings (flashlight state, grid order,
 * control switch): the same store as CenterControllerKey, which these hand on to.
 */
object AppPreferences {
    const val NAME = "centerController"

    @JvmStatic
    fun getString(context: Context, key: String): String? = CenterControllerKey.INSTANCE.getString(context, key)

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = CenterControllerKey.INSTANCE.saveString(context, key, value)

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = CenterControllerKey.INSTANCE.getBoolean(context, key)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = CenterControllerKey.INSTANCE.saveBoolean(context, key, value)
}
