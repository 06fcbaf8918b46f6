/*
 * Passes the control's key to isDirectoryReady when the key is non-null. It then reads the first
 * DataRequest value from DataStore2 into isAdLoaded, the same read loadAdState does.
 */
package app.ui2

import app.ads.DataRequest
import app.ads.DataStore2
import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.flow.first

suspend fun ControlActivity.checkControlKey() {
    val control = this.control
    val controlKey = control.key
    if (controlKey != null) {
        isDirectoryReady(controlKey)
    }

    val preferences = DataStore2.getDataStore2(this)
    val data = preferences.data
    val request = DataRequest(data, true)
    val result = request.first()
    isAdLoaded = result
}
