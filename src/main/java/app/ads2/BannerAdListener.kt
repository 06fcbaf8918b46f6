package app.ads2

import adload.AdLoadCallback
import android.util.Log
import app.sensor.AdValueInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import debug.DebugFlags

/**
 * Reports the load result of one banner AdView, and passes that view itself to onLoaded.
 */
class BannerAdListener(val provider: AdManagerBannerProvider,
                       val adId: String, val view: AdView,
                       val callback: AdLoadCallback
) : AdListener() {
    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    override fun onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
        val msg = "startLoadingAdmobBanner50dp onAdFailedToLoad adId $adId $adError"
        if (DebugFlags.enabled) {
            Log.d(provider.tag, msg)
        }
        // Failures pass on the error's string form, not the LoadAdError object.
        callback.onFailed(adError.toString())
    }

    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        val msg = "startLoadingAdmobBanner50dp onAdLoaded adId $adId"
        if (DebugFlags.enabled) {
            Log.d(provider.tag, msg)
        }
        
        // The paid-event listener is attached only when the mediation has an sdkBridge, and is
        // cleared otherwise.
        if (provider.mediation.sdkBridge != null) {
        val adSourceName = AdProviderBase.getAdSourceName(view.responseInfo)

        val valueInfo = AdValueInfo(adSourceName, "Banner", 6)

        
        view.setOnPaidEventListener(valueInfo ) 
    }else {
        view.setOnPaidEventListener( null)
    }
        // The view goes to the callback only after its paid-event listener is settled.
        callback.onLoaded(view)
    }

    override fun onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    }
}
