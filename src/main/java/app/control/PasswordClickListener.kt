/*
 * Handles taps in the password dialog. Action 0 compares the typed text with the
 * android_admin_password value from remote config; on a match it opens AdmActivity, turns on
 * direct access and saves that setting. Any other action only closes the dialog. The dialog is
 * dismissed on every path.
 */
package app.control

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.ads.RemoteConfigManager
import com.prisanex.app.activity.AdmActivity
import com.prisanex.app.activity.SettingsActivity
import prefs.PrefsHelper

class PasswordClickListener(
    private val dialog: ConfirmDialog,
    private val action: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                // When settings is null nothing is checked and the tap only dismisses the dialog.
                // The settings activity must be a SettingsActivity, or the cast below throws.
                dialog.settings?.let { callback ->
                    val password = (dialog.binding.primary as EditText).text.toString()
                    val remoteConfig = RemoteConfigManager.Companion.getConfigInstance()
                    val savedPassword = remoteConfig.getString("android_admin_password")
                    val isCorrect = savedPassword == password
                    val act = callback.activity as SettingsActivity
                    if (isCorrect) {
                        val intent = Intent(act, AdmActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        act.startActivity(intent)
                        // AdmActivity is started first. Then directAccess is set in memory, saved
                        // to preferences and shown in the settings icon.
                        act.directAccess = true

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            PrefsHelper.putValue("PREF_KEY_DIRECT_ACCESS", true, PrefsHelper.getPreferences("ad_mediation_prefs"))
                        } else {
                            act.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_DIRECT_ACCESS", true).apply()
                        }

                        act.updateDirectAccessIcon()
                    } else {
                        Toast.makeText(act, "Wrong password", Toast.LENGTH_LONG).show()
                    }
                }
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
