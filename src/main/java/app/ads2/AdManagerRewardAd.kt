/*
 * Loads and shows rewarded ads for one mediation slot, using either Google's RewardedAdPreloader
 * or the inherited load-and-cache flow. preload picks the path. If the config has an
 * AD_ADMOB_REWARD entry, the preloader is started for that id and showAd polls ads from it.
 * Otherwise the preload state is cleared and the inherited flow is used, with startLoading and
 * presentAd handling AdMob and AppLovin MAX ads. Failed loads retry with exponential backoff, and
 * a delivered ad resets the counter. maxAdShowing is shared with MaxRewardListener and blocks new
 * MAX loads while one is on screen.
 */
package app.ads2

import adresult.AdResultCallback
import android.app.Activity
import android.os.Handler
import android.util.Log
import callback.AdCallback
import config.AdConfig2
import debug.DebugFlags
import logging.AdLog
import mediation.AdManagerCompanion
import mediation.AdMediation
import app.sensor.AdValueInfo
import rewardevent.EarnedRewardListener
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdPreloader
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AdManagerRewardAd(mediation: AdMediation) : AdProviderBase(mediation) {

    override val tag: String = "AdManagerReward"
    /**
     * Non-empty only while the preloader path is active; it selects that path in showAd and
     * isAdAvailable.
     */
    var preloadAdId = ""
    /**
     * Counts consecutive failures since the last delivered ad; kept as a Double so it feeds pow
     * directly.
     */
    var retryAttempt = 0.0
    /**
     * Buffer size the running preloader was started with; preload compares it to skip a needless
     * restart.
     */
    var cacheNum = 1
    /**
     * True between a MAX ad being displayed and hidden, as set by MaxRewardListener.
     */
    var maxAdShowing = false

    override fun showAd(activity: Activity, callback: AdResultCallback) {
        if (preloadAdId.isNotEmpty()) {
            // Checked first so the caller gets an explicit failure when the preloader has nothing
            // buffered.
            if (!isAdAvailable()) {
                callback.onFail("show failed admob preload reward")
                return
            }
            val ad = RewardedAdPreloader.pollAd(preloadAdId)
            if (ad != null) {
                // A paid-event listener is built only when the mediation has a revenue listener;
                // otherwise null is passed.
                val adValue: AdValueInfo? = if (mediation.revenueListener != null) {
                    val sourceName = getAdSourceName(ad.responseInfo)
                    AdConfig2.value
                    AdValueInfo(sourceName, "Reward", 6)
                } else {
                    null
                }
                ad.setOnPaidEventListener(adValue)
                ad.fullScreenContentCallback =
                    FullScreenAdListener(preloadAdId, callback, this@AdManagerRewardAd, 1)
                ad.show(
                    activity,
                    EarnedRewardListener(9, this, callback, preloadAdId)
                )
            }
            return
        }
        super.showAd(activity, callback)
    }

    override fun failLoad(reason: String) {
        super.failLoad(reason)
        // The delay is 2^min(6, attempts) seconds: the first failure waits 2 s, the second 4 s,
        // and from the sixth on it stays at 64 s.
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
        if (DebugFlags.enabled) {
            Log.d(tag, "onLoadFailed retryAttempt $retryAttempt")
        }
        // Handler() binds to the calling thread's Looper, so failLoad has to run on a thread that
        // has one, such as the main thread.
        Handler().postDelayed({ preload() }, delayMillis)
    }

    override fun deliverAd(o: Any?, admobAd: AdMediationAdInfo?): AdResultCallback? {
        // A successful delivery restarts the backoff, so the next failure waits 2 s again.
        retryAttempt = 0.0
        return super.deliverAd(o, admobAd)
    }

    fun isAdAvailable(): Boolean {
        // On the preloader path the preloader is asked directly. A cached MAX ad must also report
        // isReady. Any other cached object counts as available just by being non-null.
        return if (preloadAdId.isNotEmpty()) {
            RewardedAdPreloader.isAdAvailable(preloadAdId)
        } else if (cachedAd is MaxRewardedAd) {
            (cachedAd as MaxRewardedAd).isReady && cachedAd != null
        } else {
            cachedAd != null
        }
    }

    override fun preload() {
        if (!AdMediation.enabled) {
            return
        }
        if (!AdManagerCompanion.isSdkReady()) {
            return
        }
        // Without a config, the buffer size defaults to 1.
        val cacheNumber = if (null != config) config!!.cacheNum else 1
        val admobAd = config?.ads?.firstOrNull { it.adType == AdType.AD_ADMOB_REWARD }
        if (null != admobAd) {
            // The same ad id and buffer size mean the running preloader already matches the
            // config, so it is left alone. reset empties preloadAdId, so the next call restarts
            // it.
            if (preloadAdId == admobAd.id && cacheNum == cacheNumber) {
                return
            }
            preloadAdId = admobAd.id
            this.cacheNum = cacheNumber
            if (DebugFlags.enabled) {
                Log.d(tag, "admobAd.id ${admobAd.id}  cacheNumber$cacheNumber")
            }
            // Existing preloaders are destroyed before starting, so this provider buffers only the
            // current id.
            RewardedAdPreloader.destroyAll()
            val build =
                PreloadConfiguration.Builder(admobAd.id).setBufferSize(cacheNumber).build()
            RewardedAdPreloader.start(admobAd.id, build, AdPreloadCallback(this, 1))
        } else {
            // No preload entry in the config: clearing preloadAdId switches showAd and
            // isAdAvailable to the inherited flow.
            preloadAdId = ""
            this.cacheNum = 1
            super.preload()
        }
    }

    override fun reset() {
        super.reset()
        preloadAdId = ""
        cacheNum = 1
        RewardedAdPreloader.destroyAll()
    }

    override fun destroyAd(ad: Any?) {
        // Only MAX ads are destroyed here; objects of other types are left untouched.
        if (ad is MaxRewardedAd) {
            ad.destroy()
        }
    }

    override fun presentAd(activity: Activity, ad: Any, adId: String, callback: AdResultCallback) {
        if (ad is RewardedAd) {
            ad.fullScreenContentCallback = FullScreenAdListener(adId, callback, this, 1)
            ad.show(
                activity,
                EarnedRewardListener(9, this, callback, adId)
            )
        } else if (ad is MaxRewardedAd) {
            // A MAX ad can stop being ready after it has loaded, so readiness is rechecked and the
            // callback gets onFail rather than nothing.
            if (ad.isReady) {
                ad.setListener(RewardAdListener(adId, callback, this))
                ad.showAd(activity)
            } else {
                AdLog.error("failed reward $adId")
                callback.onFail("failed to show ad not ready")
            }
        } else {
            callback.onFail("failed to show $adId type not support")
        }
    }

    override fun startLoading(adWrapper: AdMediationAdInfo, loadCallback: AdCallback) {
        val adId = adWrapper.id
        // Null or empty ids fail right away, without contacting any SDK.
        if (adId.isNullOrEmpty()) {
            loadCallback.onFail("adId is empty $adId")
            return
        }
        when (adWrapper.adType) {
            AdType.AD_ADMOB_REWARD -> {
                val adRequest = AdRequest.Builder().build()
                RewardedAd.load(
                    mediation.context,
                    adId,
                    adRequest,
                    RewardLoadCallback(adId, this, loadCallback)
                )
            }

            AdType.AD_MAX_REWARD -> {
                val appLovin = mediation.maxSdk
                if (appLovin == null) {
                    loadCallback.onFail("skip max")
                    return
                }
                // Refuses to load another MAX ad while one is on screen, as tracked by
                // maxAdShowing.
                if (maxAdShowing) {
                    loadCallback.onFail("last max ad is showing")
                    return
                }
                val maxAd = MaxRewardedAd.getInstance(adId)
                maxAd.setListener(MaxRewardListener(maxAd, this, loadCallback, adId))
                maxAd.loadAd()
            }

            else -> {
                loadCallback.onFail("ad provider not support now " + adWrapper.adType)
            }
        }
    }
}
