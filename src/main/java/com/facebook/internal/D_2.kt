package com.facebook.internal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.prisanex.app.activity.ControlPermissionsActivity
import com.prisanex.app.activity.WallpaperActivity

/**
 * Three objects held under the minified name the code uses: the how-to list's binding (ControlListFragment:
 * [a] root, [b] the list), the control permissions list's row listener ([b] the
 * ControlPermissionsActivity; [openSetting] opens the system settings page of the row at a position),
 * and kind 20, the callback of WallpaperActivity's watermark dialog (UnlockTask: [a] the screen, [b] 20).
 */
class D_2(@JvmField val a: Any?, @JvmField val b: Any?) : app.control.DialogCallback {

    constructor(activity: ControlPermissionsActivity) : this(null, activity)

    fun openSetting(position: Int) {
        val activity = b as ControlPermissionsActivity
        val pkg = Uri.parse("package:" + activity.packageName)
        val intent = when (position) {
            activity.firstSectionEnd -> Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg)
            // Every app allowed to draw over others, where the interfering ones are switched off.
            activity.secondSectionEnd -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            activity.thirdSectionEnd -> Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            activity.fourthSectionEnd -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg)
            activity.fifthSectionEnd -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg)
            activity.sixthSectionEnd -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            activity.seventhSectionEnd -> Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg)
            else -> return
        }
        open(activity, intent)
    }

    private fun open(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // A device without that page gets the app's own settings page.
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    /** Kind 20: the watermark dialog's close keeps the wallpaper with its watermark; the dialog closes itself. */
    override fun onCloseClick() {}

    /** Kind 20: the watermark dialog's confirm watches an ad to take the watermark off (UnlockTask's watermark unlock). */
    override fun onConfirmClick() {
        if (b == 20) (a as WallpaperActivity).unlockWallpaper(true, true)
    }
}
