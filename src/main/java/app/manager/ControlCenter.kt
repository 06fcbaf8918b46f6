package app.manager

import android.content.Context
import container.AppContainer
import wallpapercontrol.CenterControl

/** The control center's manager as the list pages and cards reach it (ControlCenter.getManager()). */
object ControlCenter {
    @JvmStatic
    fun getManager(): ControlManager = ControlManager
}

/**
 * The applied control theme (its key, the folder name under control/) and the accessibility page,
 * kept in the control center's own prefs (CenterControl).
 */
object ControlManager {
    private fun prefs(context: Context) =
        context.getSharedPreferences(CenterControl.PREFS_NAME, Context.MODE_PRIVATE)

    fun getAppliedControl(context: Context): String? =
        prefs(context).getString(CenterControl.KEY_APPLIED, null)

    /** Forgets the applied theme (its folder was deleted). */
    fun clearAppliedControl(context: Context) {
        prefs(context).edit().remove(CenterControl.KEY_APPLIED).apply()
    }

    fun openAccessibility(context: Context) {
        AppContainer.get().requestAccess(context)
    }
}
