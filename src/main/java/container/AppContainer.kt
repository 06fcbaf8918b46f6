package container

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import wallpapercontrol.CenterControl
import wallpapercontrol.ControllerRegistry

/**
 * What the control screens ask of the device: the accessibility service behind the control
 * center, the overlay permission and the battery optimisation exemption. One instance; core.,
 * di., permission. and app.container.AppContainer are other names of it.
 */
class AppContainer private constructor() {

    companion object {
        private val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance

        @JvmStatic
        fun get(): AppContainer = instance

        /** The control center's switch and applied theme. */
        @JvmStatic
        fun controlManager(): CenterControl = ControllerRegistry.controller()

        /** The settings screen's feature checks. */
        @JvmStatic
        fun features(): Features = Features
    }

    /** The control center works only while the app's accessibility service is on. */
    fun hasControlPermission(context: Context): Boolean =
        ControllerRegistry.controller().hasPermissions(context)

    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system's accessibility settings, where the user switches the service on. */
    fun requestAccess(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The guide's overlay step: opens the system page that grants drawing over other apps. */
    fun runStepAction(context: Context) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            android.net.Uri.parse("package:" + context.packageName)
        )
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }
}
