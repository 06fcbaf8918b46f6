package container

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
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

        /** The Android versions the control center supports (the help page's buttons). */
        @JvmStatic
        fun getStyleManager(): StyleManager = StyleManager

        /** The control center's switch and applied theme. */
        @JvmStatic
        fun controlManager(): CenterControl = ControllerRegistry.controller()

        /** The same control center, as ControlActivity's apply button stores the applied theme. */
        @JvmStatic
        fun sourceManager(): CenterControl = ControllerRegistry.controller()

        /** The permissions the panel's tiles need beyond the service and the overlay, as the guide's last page shows them. */
        @JvmStatic
        fun featureStates(): FeatureStates = FeatureStates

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

    /** The guide's first step on its overlay page: the app's own system page (background running, auto start). */
    fun openStepSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:" + context.packageName))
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

    /** The guide's last page, mode 0: the notification access settings (the music tile). */
    fun openPrimarySettings(context: Context) = open(context, Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))

    /** Mode 1: the page that lets the app write system settings (brightness, rotation). */
    fun openSecondarySettings(context: Context) =
        open(context, Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, android.net.Uri.parse("package:" + context.packageName)))

    /** Mode 2: the battery optimisation exemption. */
    fun openTertiarySettings(context: Context) =
        open(context, Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, android.net.Uri.parse("package:" + context.packageName)))

    /** Mode 3: the control center's full permissions screen. */
    fun openControlActivity(context: Context) =
        open(context, Intent(context, com.prisanex.app.activity.ControlPermissionsActivity::class.java))

    private fun open(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    // The control permissions screen's checks (ControlPermissionsActivity rows), each read from the system.

    /** The control center's accessibility service is switched on. */
    fun canWallpaperPriorities(context: Context): Boolean = hasControlPermission(context)

    /** The app's background activity is not restricted in its battery settings. */
    fun canUnrestrictedBattery(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return !am.isBackgroundRestricted
    }

    /** The app may draw over other apps. */
    fun canAlivePriorities(context: Context): Boolean = hasOverlayPermission(context)

    /** The app's notification listener (music info, keeps the process bound) is enabled. */
    fun canBackstageKilling(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** The app may change system settings (brightness, rotation). */
    fun canSensors(context: Context): Boolean = Settings.System.canWrite(context)
}

/**
 * The guide's last page (ButtonGridFragment): whether each of its four permissions is granted; its
 * buttons open them through app.control.ActionClickListener (AppContainer.open*Settings / openControlActivity).
 */
object FeatureStates {
    /** Notification access (the music tile), mode 0. */
    fun isButton1Active(context: Context): Boolean = AppContainer.getInstance().canBackstageKilling(context)

    /** Writing system settings (brightness, rotation), mode 1. */
    fun isButton3Active(context: Context): Boolean = AppContainer.getInstance().canSensors(context)

    /** No battery optimisation, mode 2. */
    fun isButton2Active(context: Context): Boolean = AppContainer.getInstance().isIgnoringBatteryOptimizations(context)

    /** Background running not restricted, mode 3 (the control permissions screen, where its row is). */
    fun isButtonActive(context: Context): Boolean = AppContainer.getInstance().canUnrestrictedBattery(context)
}
