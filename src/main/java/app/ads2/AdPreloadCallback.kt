/*
 * Receives preload events from the GMA preload API and only logs them under the provider's tag
 * when DebugFlags is on; no provider state changes. Mode 0 casts the provider to
 * AdManagerInterstitial and any other mode casts it to AdManagerRewardAd, so the mode must match
 * the provider passed in.
 */
package app.ads2

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.preload.PreloadCallbackV2
import debug.DebugFlags

class AdPreloadCallback(
    val provider: AdProviderBase,
    val mode: Int
) : PreloadCallbackV2() {
    override fun onAdFailedToPreload(adUnitId: String, error: AdError) {
        // The cast runs only inside the debug check, so a mode that does not match the provider
        // throws ClassCastException only when logging is enabled.
        when(mode) {
            0-> {
                val msg = "onAdFailedToPreload adId " + adUnitId + "  AdErrorMessage:" + error.message
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerInterstitial).tag, msg)
                }
            }
            else-> {
                val msg = "onAdFailedToPreload adId " + adUnitId + "  AdErrorMessage:" + error.message
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerRewardAd).tag, msg)
                }
            }
        }
    }

    /**
     * responseInfo may be null, and the string concatenation then prints "null" rather than
     * failing.
     */
    override fun onAdPreloaded(adUnitId: String, responseInfo: ResponseInfo?) {
        when(mode) {
            0-> {
                val msg = "onAdPreloaded adId " + adUnitId + " responseInfo:" + responseInfo
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerInterstitial).tag, msg)
                }
            }
            else-> {
                val msg = "onAdPreloaded adId " + adUnitId + " responseInfo:" + responseInfo
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerRewardAd).tag, msg)
                }
            }
        }
    }

    override fun onAdsExhausted(adUnitId: String) {
        when(mode) {
            0-> {
                val msg = "onAdPreloaded adId " + adUnitId
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerInterstitial).tag, msg)
                }
            }
            else-> {
                val msg = "onAdPreloaded adId " + adUnitId
                if (DebugFlags.enabled) {
                    Log.d((provider as  AdManagerRewardAd).tag, msg)
                }
            }
        }
    }
}
