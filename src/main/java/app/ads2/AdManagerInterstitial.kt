/*
 * Loads and shows interstitial ads along one of two paths, chosen from the mediation config. When
 * the config lists an AdMob interstitial, Google's InterstitialAdPreloader keeps a buffer of ready
 * ads keyed by admobAdId. Otherwise the base class loads single ads: startLoading builds an AdMob
 * or MAX request for each entry, and presentAd shows the result according to its runtime type.
 * admobAdId and cacheNumber record how the running preloader was set up. A failed load re-runs
 * preload after an exponential delay, and a delivered ad resets that delay.
 */
package app.ads2

import app.callback.AdCallback
import diagnostics.AdLog
import loading.AdLoadListener
import logging.LogConfig
import maxads.MaxLoadListener
import mediation.AdMediation
import mediation.KeyContract
import revenue.AppContextProvider

import android.app.Activity
import android.os.Handler
import android.util.Log

import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.ads.preload.PreloadConfiguration

import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AdManagerInterstitial(adMediation: AdMediation): AppContextProvider_Base(adMediation) {
    override val tag = "AdManagerInter"

    /**
     * Empty means the base-class path is in use; otherwise it holds the AdMob unit the preloader
     * was started for.
     */
    var admobAdId = ""

    /**
     * Buffer size the preloader was started with; it is compared with the config's cacheNum so
     * that a change restarts the preloader.
     */
    var cacheNumber = 1

    /**
     * Count of consecutive load failures, kept as a Double so it feeds pow directly.
     */
    var retryAttempt = 0.0

    var isMaxAdShowing = false

    override fun deliverAd(ad: Any?, adWrapper: AdMediationAdInfo?): AdCallback? {
        // A successful delivery ends the failure streak, so the next failure waits only 2 seconds
        // again.
        retryAttempt = 0.0

        return super.deliverAd(ad, adWrapper)
    }

    override fun failLoad(adId: String) {
        super.failLoad(adId)

        retryAttempt++

        if (LogConfig.isDebug) {
            Log.d(tag, "onLoadFailed retryAttempt $retryAttempt")
        }

        // The delay is 2^min(6, retryAttempt) seconds: the first failure waits 2 s, the third 8 s,
        // and the seventh and later are capped at 64 s.
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())

        // Retries by re-running preload, so the whole config is read again rather than only the
        // failed unit.
        Handler().postDelayed(::preload, delayMillis)
    }

    override fun reset() {
        super.reset()
        // Clearing both fields makes the next preload see a change and start a fresh preloader.
        admobAdId = ""
        cacheNumber = 1

        // reset admob cache store
        InterstitialAdPreloader.destroyAll()
    }

    override fun destroyAd(wrappedAd: Any?) {
        // Only MAX objects are destroyed here; any other type passes through untouched.
        if (wrappedAd is MaxInterstitialAd) {
            wrappedAd.destroy()
        }
    }

    override fun showAd(activity: Activity, callback: AdCallback) {
        // With no AdMob unit set, showing falls to the base class and its cached ad.
        if (!admobAdId.isNotEmpty()) {
            super.showAd(activity, callback)

        } else if (isAdAvailable()) {
            // pollAd takes one ad out of the preload buffer; the paid-event listener and show
            // callback are attached to that ad before it is shown.
            InterstitialAdPreloader.pollAd(admobAdId)?.run {
                onPaidEventListener =  mediation.revenueTracker?.run {
                    AppContextProvider(AppContextProvider_Base.getAdSourceName(responseInfo), "Interstitial")
                }

                fullScreenContentCallback = FullScreenAdListener(admobAdId, callback, this@AdManagerInterstitial, 0)

                show(activity)
            }

        } else {
            callback.onShowFailed("show failed admob preload inter")
        }

    }

    override fun presentAd(activity: Activity, adObject: Any, adId: String, callback: AdCallback) {
        when (adObject) {
            is InterstitialAd -> {
                adObject.fullScreenContentCallback = FullScreenAdListener(adId, callback, this, 0)
                adObject.show(activity)
            }

            is MaxInterstitialAd -> {
                // A MAX ad must report ready; otherwise the failure is logged and reported instead
                // of showing.
                if (adObject.isReady) {
                    adObject.setListener(InterstitialAdListener(callback, this))
                    adObject.showAd(activity)
                } else {
                    AdLog.showFailed("failed showAD $adId")
                    callback.onShowFailed("failed to show $adId MaxInterstitialAd is not ready")
                }
            }

            else -> {
                callback.onShowFailed("failed to show $adId type not support")
            }
        }
    }

    override fun startLoading(adWrapper: AdMediationAdInfo, callback: AdLoadListener) {
        val adId = adWrapper.id

        // Fails before any SDK is called.
        if (adId.isEmpty()) {
            callback.onFailed("adId is empty $adId")
            return
        }

        when(adWrapper.adType) {
            AdType.AD_MAX_INS -> {
                // A null maxSdk makes the load fail with "skip max".
                mediation.maxSdk?.run {
                    // While isMaxAdShowing is true, no new MAX load is started.
                    if (isMaxAdShowing) {
                        callback.onFailed("last max ad is showing")

                    } else {
                        // Each load creates a new MaxInterstitialAd, whose MaxLoadListener reports
                        // back to this manager and to the caller.
                        val newInter = MaxInterstitialAd(adId)

                        newInter.setListener(MaxLoadListener(newInter, this@AdManagerInterstitial, callback, adId))

                        newInter.loadAd()
                    }
                } ?: run {
                    callback.onFailed("skip max")
                }
            }

            AdType.AD_ADMOB_INS -> {
                val request = AdRequest.Builder().build()

                // The result arrives asynchronously in AdMobLoadCallback.
                InterstitialAd.load(
                    mediation.context,
                    adId,
                    request,
                    AdMobLoadCallback(adId, this, callback)
                )
            }

            else -> {
                callback.onFailed("ad provider not support now ${adWrapper.adType}")
            }
        }
    }

    override fun preload() {
        // Nothing is loaded until mediation is initialized and KeyContract allows ads.
        if (AdMediation.initialized && KeyContract.canLoadAds()) {
            val cacheNum = config?.cacheNum ?: 1

            val admobAd = config?.ads?.find {
                it.adType == AdType.AD_ADMOB_INS
            }

            admobAd?.run {
                // The preloader is restarted only when the unit id or the buffer size changed. For
                // example, cacheNum going from 1 to 3 destroys all preloaders and starts one with
                // a buffer of 3, while an unchanged config makes this call do nothing.
                if (admobAdId != admobAd.id || cacheNumber != cacheNum) {
                    admobAdId = admobAd.id

                    cacheNumber = cacheNum

                    if (LogConfig.isDebug) {
                        Log.d(tag, "admobAd.id ${admobAd.id}  cacheNumber$cacheNum")
                    }

                    InterstitialAdPreloader.destroyAll()

                    val configuration = PreloadConfiguration.Builder(admobAd.id)
                        .setBufferSize(cacheNum).build()

                    InterstitialAdPreloader.start(admobAd.id, configuration, AdmCacheClearCoroutine(this@AdManagerInterstitial, 0))
                }
            } ?: run {
                // With no AdMob entry in the config, preloader mode is left and the base class
                // loads single ads.
                admobAdId = ""
                cacheNumber = 1
                super.preload()
            }
        }
    }

    fun isAdAvailable(): Boolean {
        // Availability follows the active path: the preloader buffer, or the base class's
        // cachedAd.
        return if (admobAdId.isNotEmpty()) {
            InterstitialAdPreloader.isAdAvailable(admobAdId)
        } else {
            cachedAd != null
        }
    }

}
