/*
 * Loads and shows one app-open ad at a time through the Google Mobile Ads SDK. preload hands the
 * app-open unit ids from config to load, which walks them by index through the load callbacks: a
 * failure moves to the next id, and a success stores the ad and clears loading. showAd takes the
 * stored ad out before showing it, so isAdReady turns false at once. A dismissed or failed show
 * calls preload again. The loading flag and the ad field together keep a second load from starting
 * while one runs or while an ad waits.
 */
package mediation

import android.app.Activity
import app.callback.AdCallback
import com.ad.mediation.sdk.models.AdMediationConfig
import com.ad.mediation.sdk.models.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.AdLog

/**
 * The app-open ad: the admob_app_open_ad units of the interstitial config (android_mediation_inter),
 * tried one after the other in their order until one loads. A shown ad is used up and the next
 * one loads after it closes.
 */
class AppOpenSource(val mediation: AdMediation) : AdSource {
    var config: AdMediationConfig? = null
    private var ad: AppOpenAd? = null
    private var loading = false

    override fun isAdReady(): Boolean = ad != null

    override fun preload() {
        if (loading || ad != null || !AdMediation.canLoad()) return
        // A config with no app-open units gives an empty list, so load only clears loading and
        // nothing is requested.
        val units = config?.adList?.filter { it.adType == AdType.AD_ADMOB_APP_OPEN }?.map { it.id } ?: return
        load(units, 0)
    }

    private fun load(units: List<String>, index: Int) {
        // Past the last unit the chain ends with no ad and loading cleared, so a later preload
        // starts again at index 0. For example, with 3 ids that all fail, the check is reached at
        // index 3.
        if (index >= units.size) {
            loading = false
            return
        }
        loading = true
        AppOpenAd.load(mediation.context, units[index], AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                this@AppOpenSource.ad = ad
                loading = false
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                AdLog.loadFailed("open ${units[index]}")
                load(units, index + 1)
            }
        })
    }

    override fun showAd(activity: Activity, callback: AdCallback) {
        val shown = ad
        if (shown == null) {
            callback.onShowFailed("app open ad not ready")
            preload()
            return
        }
        // The field is cleared before show, so a second showAd during the show reports not ready
        // instead of reusing the same ad.
        ad = null
        shown.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback.onShown()
                mediation.trackEvent("adm_open_show")
            }

            override fun onAdClicked() = callback.onClicked()

            override fun onAdDismissedFullScreenContent() {
                callback.onClosed()
                preload()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback.onShowFailed("failed to show $adError")
                preload()
            }
        }
        shown.show(activity)
    }

    override fun reset() {
        ad = null
    }
}
