/*
 * Handles one admin switch by saving its checked state in the "ad_mediation_prefs" preferences
 * file under a key picked by switchId. Three of the four branches then show a toast telling the
 * user to restart the app. Below API 26 each write goes through PrefsHelper, and from API 26 on it
 * edits the application context's SharedPreferences directly. Switch 2 also changes
 * DebugFlags.printLog in memory and shows no toast.
 */
package app.ui2

import android.os.Build
import android.widget.CompoundButton
import com.prisanex.app.activity.AdmActivity
import app.debug.DebugFlags
import prefs.PrefsHelper
import toast.ToastHelper

class AdmPrefsToggleListener(
    private val `admActivity`: AdmActivity,
    private val `switchId`: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        val activity = admActivity

        // Only 0, 1 and 2 are matched, so any other switchId, including a negative one, falls into
        // the last branch and writes the dev-network key.
        if (switchId == 0) {
            // Use Test Resource Switch
            val sharedPrefName = PREF_NAME
            // Both paths use the same file name and key, so either path leaves the same stored
            // value; mode 0 is Context.MODE_PRIVATE.
            if (Build.VERSION.SDK_INT < 26) {
                // This key is stored as an int, 1 for checked and 0 for unchecked, so readers must
                // use getInt rather than getBoolean.
                PrefsHelper.putInt(
                    PREF_KEY_TEST_RESOURCE,
                    if (isChecked) 1 else 0,
                    PrefsHelper.getPreferences(sharedPrefName)
                )
            } else {
                // apply() queues the write to disk in the background, so the toast can appear
                // before the value is saved.
                activity.applicationContext
                    .getSharedPreferences(sharedPrefName, 0)
                    .edit()
                    .putInt(PREF_KEY_TEST_RESOURCE, if (isChecked) 1 else 0)
                    .apply()
            }
            // The toast only asks for a restart; nothing in this listener restarts the app.
            ToastHelper.makeText(
                activity,
                "Use Test Resource? $isChecked. Need to restart App"
            ).show()

        } else if (switchId == 1) {
            // Use Page Info Switch
            val sharedPrefName = PREF_NAME
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(
                    PREF_KEY_SHOW_PAGE_INFO,
                    isChecked,
                    PrefsHelper.getPreferences(sharedPrefName)
                )
            } else {
                activity.applicationContext
                    .getSharedPreferences(sharedPrefName, 0)
                    .edit()
                    .putBoolean(PREF_KEY_SHOW_PAGE_INFO, isChecked)
                    .apply()
            }
            ToastHelper.makeText(
                activity,
                "Use Page Info? $isChecked. Need to restart App"
            ).show()

        } else if (switchId == 2) {
            // Print Log Switch
            DebugFlags.printLog = isChecked
            // Unlike the other branches, this one also sets DebugFlags.printLog at once, so it
            // needs no restart message and shows no toast.
            val sharedPrefName = PREF_NAME
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(
                    PREF_KEY_PRINT_LOG,
                    isChecked,
                    PrefsHelper.getPreferences(sharedPrefName)
                )
            } else {
                activity.applicationContext
                    .getSharedPreferences(sharedPrefName, 0)
                    .edit()
                    .putBoolean(PREF_KEY_PRINT_LOG, isChecked)
                    .apply()
            }

        } else {
            // Use Dev Network Switch (default case)
            val sharedPrefName = PREF_NAME
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(
                    PREF_KEY_NET_TEST_DEV,
                    isChecked,
                    PrefsHelper.getPreferences(sharedPrefName)
                )
            } else {
                activity.applicationContext
                    .getSharedPreferences(sharedPrefName, 0)
                    .edit()
                    .putBoolean(PREF_KEY_NET_TEST_DEV, isChecked)
                    .apply()
            }
            ToastHelper.makeText(
                activity,
                "Use Dev Network? $isChecked. Need to restart App"
            ).show()
        }
    }

    private companion object {
        /**
         * All four keys live in this one file, so code that reads them must open it by this same
         * name.
         */
        const val PREF_NAME = "ad_mediation_prefs"
        const val PREF_KEY_TEST_RESOURCE = "PREF_KEY_TEST_RESOURCE"
        const val PREF_KEY_SHOW_PAGE_INFO = "PREF_KEY_SHOW_PAGE_INFO"
        const val PREF_KEY_PRINT_LOG = "PREF_KEY_PRINT_LOG"
        const val PREF_KEY_NET_TEST_DEV = "PREF_KEY_NET_TEST_DEV"
    }
}
