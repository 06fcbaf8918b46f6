/*
 * Receives native-ad load results for a small banner and passes a loaded view to the banner's
 * attachView with hidePlaceholder and track both set. A failed load is only logged, when debug
 * flags are on, before the base listener handles it.
 */
package app.adbanner

import android.util.Log
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import debug.DebugFlags

class SmallBannerNativeListener(val banner: AdSmallBannerView) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        if (DebugFlags.enabled) Log.d("AdSmallBannerView", "max onNativeAdLoaded")
        // The ad is stored on the banner before attachView runs; nativeAdView may be null and is
        // passed on as is.
        banner.currentAd = ad
        banner.attachView(
            nativeAdView,
            "max_native_ad",
            AdType.AD_MAX_NATIVE,
            hidePlaceholder = true,
            track = true
        )
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        if (DebugFlags.enabled) Log.d("AdSmallBannerView", "max onNativeAdLoadFailed $adUnitId $error")
        super.onNativeAdLoadFailed(adUnitId, error)
    }
}
