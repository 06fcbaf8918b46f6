/*
 * Fetches the advertising ID through Google Play services using the activity's application
 * context, and writes it to the warning log only when debug logging is on.
 */
package app.ui2

import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.prisanex.app.activity.AdmActivity
import logging.DebugLog

class AdIdLogger(
    private val activity: AdmActivity,
) {
    suspend fun run() {
        val advertisingIdClient = AdvertisingIdClient.getAdvertisingIdInfo(activity.applicationContext)
        val adid = advertisingIdClient.id
        val text = "adid $adid"
        if (DebugLog.enabled)
        Log.w("AdmActivity",text)
    }
}
