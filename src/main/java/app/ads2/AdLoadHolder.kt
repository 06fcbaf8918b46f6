package app.ads2

import android.util.Log
import app.callback.AdCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo
import debug.DebugFlags
import logging.AdLog

/**
 * One ad unit of a load round: its state (0 loading, 1 loaded, 2 failed) and ad. Each result goes
 * to the checker, which decides in the config's order.
 */
class AdLoadHolder(val info: AdMediationAdInfo?, val checker: AdLoadChecker) {
    val adInfo get() = info
    var status = 0
    var ad: Any? = null
    var attempts = 0

    val callback: AdCallback = object : AdCallback() {
        override fun onAdLoaded(ad: Any?) {
            if (DebugFlags.enabled) Log.d("w", "AdLoaded $info")
            status = 1
            this@AdLoadHolder.ad = ad
            checker.checkLoadedAd()
        }

        override fun onAdFailed(message: String?) {
            if (DebugFlags.enabled) Log.d("w", "AdFailed $info $message")
            status = 2
            checker.checkLoadedAd()
            AdLog.record(info?.adType?.type.toString() + " " + info?.id)
        }
    }
}
