/*
 * Passes the outcome of a single AdMob interstitial load to the caller's AdLoadListener. On
 * failure, it logs the unit and forwards the error text to onFailed. On success, it attaches
 * revenue tracking and then hands the ad to onLoaded.
 */
package app.ads2

import diagnostics.AdLog
import loading.AdLoadListener
import logging.LogConfig
import revenue.AppContextProvider

import android.util.Log

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdMobLoadCallback( val adUnitId: String,  val adManager: AdManagerInterstitial,  val loadCallback: AdLoadListener): InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdLog.loadFailed("inter " + adUnitId)

        if (LogConfig.isDebug) {
            Log.d(adManager.tag, "startLoadingAdmobNative onAdFailedToLoad adId $adUnitId $adError")
        }
        loadCallback.onFailed(adError.toString())
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // The paid-event listener is set only when a revenue tracker exists; otherwise it is set
        // to null.
        ad.onPaidEventListener =  adManager.mediation.revenueTracker?.run {
            AppContextProvider(AppContextProvider_Base.getAdSourceName(ad.responseInfo), "Interstitial")
        }

        loadCallback.onLoaded(ad)
    }
}
