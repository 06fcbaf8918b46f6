/*
 * Reads the first value of a DataRequest over the DataStore2 data flow and stores it in
 * isAdLoaded.
 */
package app.ui2

import app.ads.DataRequest
import app.ads.DataStore2
import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.flow.first

suspend fun ControlActivity.loadAdState() {
    val preferences = DataStore2.getDataStore2(this)
    val primary = preferences.data
    val req = DataRequest(primary, true)
    val result = req.first()
    isAdLoaded = result
}
