package wallpapercontrol

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import app.centercontrol.WindowController
import app.download.MediaStorage
import java.io.File

/**
 * Entry point the control screens use to ask about the control center: whether a theme was
 * downloaded, which one is applied, whether the accessibility service runs, and to switch it on.
 * State lives in the "centerController" preferences (the name CenterControllerKey gives).
 */
object ControllerRegistry {
    private val controller = CenterControl()

    @JvmStatic
    fun controller(): CenterControl = controller
}

class CenterControl {
    companion object {
        const val PREFS_NAME = "centerController"
        const val KEY_ENABLED = "PREF_KEY_CENTER_CONTROL"
        const val KEY_APPLIED = "PREF_KEY_CENTER_CONTROL_APPLIED"
        const val KEY_WATERMARKED = "PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED"
        const val SERVICE_CLASS =
            "com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerAccessibilityService"
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Downloaded themes are unpacked into control/<key> (see MediaStorage.getControlFile). */
    fun controlDir(context: Context): File = File(MediaStorage.getControlDirPath(context))

    /** True when at least one downloaded theme directory exists. */
    fun hasResources(context: Context): Boolean =
        controlDir(context).listFiles()?.any { it.isDirectory } == true

    /** The directory of the applied theme, or null when none is applied or it was deleted. */
    fun appliedResource(context: Context): String? {
        val key = prefs(context).getString(KEY_APPLIED, null)
        if (key.isNullOrEmpty()) return null
        val dir = File(controlDir(context), key)
        return if (dir.isDirectory) dir.absolutePath else null
    }

    /** The overlay needs the app's accessibility service to be switched on in the settings. */
    fun hasPermissions(context: Context): Boolean {
        val enabled = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val service = ComponentName(context, SERVICE_CLASS)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
    }

    fun isEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_ENABLED, false)

    /** Whether the theme being applied still carries the watermark (its watermark unlock not done). */
    fun applyControlState(context: Context, watermarked: Boolean) {
        prefs(context).edit().putBoolean(KEY_WATERMARKED, watermarked).apply()
    }

    /**
     * Stores the switch; a non-empty key also records that theme as the applied one (the
     * settings switch passes "" and keeps the applied theme). A running overlay follows at once.
     */
    fun setControlEnabled(context: Context, key: String, enabled: Boolean) {
        val editor = prefs(context).edit().putBoolean(KEY_ENABLED, enabled)
        if (key.isNotEmpty()) editor.putString(KEY_APPLIED, key)
        editor.apply()
        WindowController.checkAccessibilityService()
    }
}
