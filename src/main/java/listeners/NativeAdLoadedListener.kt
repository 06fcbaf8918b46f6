package listeners

import android.util.Log
import app.ads2.AdProviderBase
import app.callback.AdCallback
import app.sensor.AdValueInfo
import com.google.android.gms.ads.nativead.NativeAd
import debug.DebugFlags

/**
 * Receives a loaded AdMob native ad (kind 7: an AdManagerBannerProvider load) and hands it to the
 * load round, with its paid-event listener set when the mediation reports revenue.
 */
class NativeAdLoadedListener(
    val kind: Int,
    val provider: AdProviderBase,
    val callback: AdCallback,
    val adId: String
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        if (DebugFlags.enabled) Log.d(provider.tag, "startLoadingAdmobNative onNativeAdLoaded adId $adId")
        ad.setOnPaidEventListener(
            if (provider.mediation.revenueListener != null)
                AdValueInfo(AdProviderBase.getAdSourceName(ad.responseInfo), "Native", 6)
            else null
        )
        callback.onLoaded(ad)
    }
}
