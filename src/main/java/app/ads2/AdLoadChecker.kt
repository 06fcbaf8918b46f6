/*
 * Decides which of several candidate ad loads wins and reports exactly one outcome to the owning
 * provider. Each call to checkLoadedAd scans loadedAds in list order. The first holder that is
 * still loading halts the scan, so a later success cannot overtake an earlier entry. The first
 * loaded holder is delivered through the listener's owner. If every holder has failed, the
 * provider gets failLoad instead. The finished flag makes sure the decision is made once.
 */
package app.ads2

import adresult.AdResultCallback
import android.util.Log
import com.ad.mediation.sdk.models.AdMediationAdInfo
import debug.DebugFlags
import mediation.AdMediation
import app.media.AdTracker

class AdLoadChecker(val adWrapperList: List<AdMediationAdInfo>) : AdResultCallback() {

    val loadedAds = ArrayList<AdLoadHolder>()
    var listener: AdTracker? = null
    /**
     * Set once a success or failure has been reported; later calls then return at once, so the
     * provider hears at most one outcome.
     */
    var finished: Boolean = false

    /**
     * Synchronized so that two status updates arriving together cannot both pass the finished
     * check and report twice.
     */
    @Synchronized
    fun checkLoadedAd() {
        if (finished) {
            return
        }
        if (DebugFlags.enabled) {
            Log.d("w", "--- checkLoadedAd ---")
        }
        for (holder in loadedAds) {
            when (holder.status) {
                // failed: keep looking at the next holder
                2 -> {
                    if (DebugFlags.enabled) {
                        Log.d("w", "STATUS_FAILED ${holder.adInfo}")
                    }
                }
                // still loading: wait for it before deciding
                0 -> {
                    if (DebugFlags.enabled) {
                        Log.d("w", "STATUS_LOADING ${holder.adInfo}")
                    }
                    return
                }
                // loaded: hand the ad to the provider
                1 -> {
                    if (DebugFlags.enabled) {
                        Log.d("w", "STATUS_LOADED onSuccess ${holder.adInfo}")
                    }
                    // With no listener, the ad is not delivered, but the checker still marks
                    // itself finished.
                    val tracker = listener
                    if (tracker != null) {
                        val provider = tracker.owner as AdProviderBase
                        val providerTag = provider.tag
                        if (DebugFlags.enabled) {
                            Log.d(providerTag, "loadAsync onSuccess ${holder.adInfo}")
                        }
                        provider.deliverAd(holder.ad, holder.adInfo)
                    }
                    finished = true
                    return
                }
            }
        }
        // Reached only when every holder has failed or the list is empty, so an empty checker
        // fails on its first call.
        if (DebugFlags.enabled) {
            Log.d("w", "onFail")
        }
        // Marked finished before notifying, so a call made from inside failLoad returns early
        // instead of failing twice.
        finished = true
        val tracker = listener
        if (tracker != null) {
            val provider = tracker.owner as AdProviderBase
            val providerTag = provider.tag
            if (DebugFlags.enabled) {
                Log.d(providerTag, "loadAsync onFail no ad loaded")
            }
            provider.failLoad("no ad loaded")
            AdMediation.logEvent(provider.mediation, "adm_reward_request_failed")
        }
    }

    companion object
}
