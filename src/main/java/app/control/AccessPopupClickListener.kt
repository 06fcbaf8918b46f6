/*
 * Handles taps on the access popup. Actions 0 and 1 only close the dialog. Any other action
 * records acceptance in the ad_mediation_prefs preferences, asks AppContainer to request access,
 * closes the dialog and logs an accept event.
 */
package app.control

import android.content.Context
import android.os.Build
import android.view.View
import prefs.PrefsHelper
import core.AppContainer
import analytics.Analytics

class AccessPopupClickListener(
    private val dialog: AccessPopupFragment,
    private val action: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                dialog.dismissAllowingStateLoss()
            }
            1 -> {
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                // A detached fragment has a null context, so the flag is not saved and access is
                // not requested, but the dialog is still dismissed and the event logged.
                dialog.context?.let {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PrefsHelper.putValue("PREF_KEY_ACC_POP_ACCEPT", true, PrefsHelper.getPreferences("ad_mediation_prefs"))
                    } else {
                        it.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_ACC_POP_ACCEPT", true).apply()
                    }

                    AppContainer.getInstance().requestAccess(it)
                }
                dialog.dismissAllowingStateLoss()
                Analytics.logEvent("A_OpenControl_Acc_Popup_accept")
            }
        }
    }
}
