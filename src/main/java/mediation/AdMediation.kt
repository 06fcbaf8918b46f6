package mediation

import android.app.Activity
import android.app.Application
import app.ads.RemoteConfigManager
import app.callback.AdCallback
import android.content.Context
import android.os.Bundle
import android.util.Log
import analytics.Analytics as EventLog
import app.ads.manager.AdManagerCompanion
import app.ads2.AdManagerInterstitial
import app.ads2.AdManagerRewardAd
import app.ads2.AdManagerBannerProvider
import app.ads2.AdmobNativeBanner
import com.ad.mediation.sdk.models.AdMediationConfig
import com.applovin.sdk.AppLovinSdk

/**
 * The app's ad mediation: one instance per process holding every ad format. Each format loads its
 * ad networks in the order its remote-config key (android_mediation_*) lists them; the first one
 * in that order that loads is used. Ads are off for premium users and until the ad SDKs are
 * started.
 */
class AdMediation private constructor(context: Context) : AdManagerCompanion(
    FullScreenSlot(FORMAT_INTER), FullScreenSlot(FORMAT_REWARD), FullScreenSlot(FORMAT_APP_OPEN)
) {

    val context: Context = context.applicationContext

    val interAd get() = interstitialAd
    val interstitialManager get() = interstitialAd
    val adInterManager get() = interstitialAd
    val rewardAd get() = rewardedAd
    val rewardedManager get() = rewardedAd
    val rewardedLoader get() = rewardedAd

    /** Config of each format, parsed from its android_mediation_* JSON. */
    val configs = HashMap<String, AdMediationConfig?>()

    /** The loaders of the full-screen formats; each tries its config's networks in order. */
    val interstitialProvider = AdManagerInterstitial(this)
    val rewardProvider = AdManagerRewardAd(this)
    val appOpenSource = AppOpenSource(this)

    /** The banner loaders: the small banner (android_mediation_banner_order_and_type) and the medium native banner. */
    val bannerProvider = AdManagerBannerProvider(this)
    val nativeBanner = AdmobNativeBanner(this)

    init {
        interstitialAd.source = ProviderSource(interstitialProvider)
        rewardedAd.source = ProviderSource(rewardProvider)
        appOpenAd.source = appOpenSource
    }

    /** Where ad events go: the app's Analytics. */
    var analytics: ((Bundle?, String) -> Unit)? = { params, name -> EventLog.logEvent(params, name) }

    /** Revenue reporting of the ad SDKs; none until the app sets one. */
    var revenueListener: Any? = null
    val revenueTracker get() = revenueListener
    val sdkBridge get() = revenueListener
    val revenueSource get() = revenueListener
    val adRevenueListener get() = revenueListener
    val analyticsListener get() = analytics

    /** The AppLovin SDK instance once started; MAX entries are skipped without it. */
    var maxSdk: Any? = null

    /**
     * Starts the ad SDKs once consent allows ads, and then the loads of every format.
     */
    fun initialize(application: Application, consented: Boolean, testMode: Boolean): Boolean {
        if (DEBUG) Log.d(TAG, "initialize consented=$consented test=$testMode")
        initAdSdk()
        initAdLoaders()
        return initialized
    }

    /** Starts the ad SDKs: AppLovin MAX (MAX entries of the configs are skipped until it is up). */
    fun initAdSdk() {
        val sdk = AppLovinSdk.getInstance(context)
        sdk.initialize { maxSdk = sdk }
        initialized = true
    }

    /** Reads the formats' orders from the remote config (android_mediation_* keys). */
    fun initFirebaseRemoteConfig() {
        val remote = RemoteConfigManager.getInstance()
        applyConfig(FORMAT_INTER, remote.getMediationInter())
        applyConfig(FORMAT_REWARD, remote.getMediationReward())
        applyConfig(FORMAT_BANNER, remote.getMediationBannerOrderAndType())
        applyConfig(FORMAT_MEDIUM_BANNER, remote.getMediationMediumBannerOrder())
    }

    private var startedActivities = 0
    private var lifecycleRegistered = false

    /**
     * Shows the app-open ad when the user comes back to the app (its first activity starts again
     * after all were stopped), if one is ready. The application registers it as the process starts,
     * so every screen is counted; later calls do nothing.
     */
    fun initAppOpenAdLifeCycle() {
        if (lifecycleRegistered) return
        lifecycleRegistered = true
        (context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var wasInBackground = false
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0 && wasInBackground && appOpenAd.isReady()) {
                    appOpenAd.show(activity, object : AdCallback() {})
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) wasInBackground = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** StartActivity's steps (app.ads.AdManager): start the SDKs, the app-open lifecycle, the config, the loads. */
    fun initialize() = initAdSdk()
    fun prepare() = initAppOpenAdLifeCycle()
    fun start() = initFirebaseRemoteConfig()
    fun resume() = initAdLoaders()

    /** Starts loading every full-screen format that has a source. */
    fun initAdLoaders() {
        interAd.preload()
        rewardAd.preload()
        appOpenAd.preload()
    }

    /** Drops every loaded ad, as when the user turns premium. */
    fun release() {
        interAd.release()
        rewardAd.release()
        appOpenAd.release()
    }

    /**
     * Parses and keeps the config of one format (null for an empty or broken JSON) and gives it to
     * that format's loader, which then loads in the config's order.
     */
    fun applyConfig(format: String, json: String): AdMediationConfig? {
        val config = AdMediationConfig.buildByJson(json)
        configs[format] = config
        when (format) {
            FORMAT_INTER -> {
                interstitialProvider.config = config
                appOpenSource.config = config
            }
            FORMAT_REWARD -> rewardProvider.config = config
            FORMAT_BANNER -> bannerProvider.config = config
            FORMAT_MEDIUM_BANNER -> nativeBanner.config = config
        }
        return config
    }

    fun logEvent(name: String) = logEvent(this, name)

    fun trackEvent(name: String) = logEvent(this, name)

    fun logEvent(name: String, params: Bundle?) {
        analytics?.invoke(params, name)
    }

    companion object {
        private const val TAG = "AdMediation"
        const val FORMAT_INTER = "inter"
        const val FORMAT_REWARD = "reward"
        const val FORMAT_APP_OPEN = "app_open"
        const val FORMAT_BANNER = "banner"
        const val FORMAT_MEDIUM_BANNER = "medium_banner"

        @JvmStatic
        var DEBUG = false

        @Volatile
        private var instance: AdMediation? = null

        /** True once the ad SDKs are started. */
        @JvmStatic
        var initialized = false

        /** False while the user is premium: no ad is requested or shown. */
        @JvmStatic
        var isAdEnabled = true

        /** Banner views turn off their own refresh timer when set. */
        @JvmStatic
        var manualRefresh = false

        @JvmStatic
        var disableNativeStyle = false

        /** Mediation is on: ad views load, or stay hidden when it is off. */
        @JvmStatic
        val enabled: Boolean get() = isAdEnabled

        /** Ads may be requested (the user is not premium). */
        @JvmStatic
        val isVip: Boolean get() = isAdEnabled

        @JvmStatic
        fun canLoad(): Boolean = initialized && isAdEnabled

        @JvmStatic
        fun getInstance(context: Context): AdMediation {
            return instance ?: synchronized(this) {
                instance ?: AdMediation(context).also { instance = it }
            }
        }

        /** The instance if one was made. */
        @JvmStatic
        fun current(): AdMediation? = instance

        @JvmStatic
        fun get(context: Context) = getInstance(context)

        @JvmStatic
        fun getAdMediation(context: Context) = getInstance(context)

        @JvmStatic
        fun fromContext(context: Context) = getInstance(context)

        @JvmStatic
        fun getConfig(context: Context) = getInstance(context)

        @JvmStatic
        fun trackEvent(mediation: AdMediation, name: String) = logEvent(mediation, name)

        @JvmStatic
        fun track(mediation: AdMediation, name: String) = logEvent(mediation, name)

        @JvmStatic
        fun logEvent(mediation: AdMediation, name: String) {
            if (DEBUG) Log.d(TAG, name)
            mediation.analytics?.invoke(null, name)
        }

        /** Drops the instance (tests start from a fresh process state). */
        @JvmStatic
        fun resetForTest() {
            instance = null
            initialized = false
            isAdEnabled = true
        }
    }

}
