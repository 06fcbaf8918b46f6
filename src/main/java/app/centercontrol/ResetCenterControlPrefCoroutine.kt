/*
 * Returns a suspend block that stores false under the center-control preference key.
 */
package app.centercontrol

import app.coroutine.WorkScope
import centercontrol.CenterControllerKey

internal fun ResetCenterControlPrefCoroutine(): suspend WorkScope.() -> Unit = {
    CenterControllerKey.prefs.saveBoolean(WindowController.context, "PREF_KEY_CENTER_CONTROL", false)
}
