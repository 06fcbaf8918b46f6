/*
 * Starts an ad load for one mediation entry and reports the result through an AdLoadCallback.
 * Ordinal 0 of the ad type builds a native AdLoader: success goes to NativeAdLoadedListener, and
 * failures and impressions go to MediationAdListener in mode 0. Ordinal 1 builds a standard-size
 * AdView, and its BannerAdListener hands the view itself to the callback. The cachedAd slot is
 * shared with AdProviderBase. destroyAd releases the SDK object and empties the slot, while
 * deliverAd records the success on the config before the base delivery logic runs.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import adload.AdLoadCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import listeners.NativeAdLoadedListener
import debug.DebugFlags
import admediation.AdMediation

class AdManagerBannerProvider(mediation: AdMediation) : AdProviderBase(mediation) {

    override val tag = "AdManagerBanner"

    override fun startLoading(adInfo: AdMediationAdInfo, callback: AdLoadCallback) {
        val adId = adInfo.id
        // A null or empty id fails at once, so no SDK request is made for it.
        if (adId.isNullOrEmpty()) { callback.onFailed("adId is empty $adId"); return }

        // The branch depends on the enum position, so reordering AdType changes which loader runs.
        when (adInfo.adType.ordinal) {
            0 -> {
                val msg = "startLoadingAdmobNative adId $adId"
                if (DebugFlags.enabled) {
                    Log.d(tag, msg)
                }
                val adLoader = AdLoader.Builder(mediation.context, adId)
                    .forNativeAd(NativeAdLoadedListener(7, this, callback, adId))
                    .withAdListener(MediationAdListener(adId, this, callback, 0))
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setAdChoicesPlacement(3)
                            .build()
                    )
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }

            1 -> {
                val msg = "startLoadingAdmobBanner50dp  adId $adId"
                if (DebugFlags.enabled) {
                    Log.d(tag, msg)
                }
                val view = AdView(mediation.context)
                view.setAdSize(AdSize.BANNER)
                view.adUnitId = adId
                view.adListener = BannerAdListener(this,adId,view,callback)
                val adRequest = AdRequest.Builder().build()
                view.loadAd(adRequest)
            }

            else -> {
                // Any other type fails without touching the SDK.
                val msg = "ad provider not support now ${adInfo.adType}"
                callback.onFailed(msg)
            }
        }
    }


    override fun presentAd(activity: Activity, adObject: Any, adId: String, callback: AdCallback) {

    }

    /**
     * A NativeAd or an AdView is destroyed. Any other object is just dropped from cachedAd when it
     * is the cached one.
     */
    override fun destroyAd(adObject: Any?) {
        val nativeAd = adObject as? NativeAd
        nativeAd?.destroy()
        (adObject as? AdView)?.destroy()
        // The slot is emptied only when the argument equals the cached object, so destroying some
        // other ad leaves the cache intact.
        if (adObject==cachedAd)  cachedAd =null
    }

    override fun deliverAd(adObject: Any?, adInfo: AdMediationAdInfo?): AdCallback? {
        // With no config the success is not recorded, but delivery through the base class still
        // proceeds.
        config?.updateSuccess(adInfo)
        return super.deliverAd(adObject, adInfo)
    }
}
