package com.prisanex.app.activity

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.ads.AdShowHelper
import app.ui2.AppOpenAdTimer
import app.ui2.DeeplinkPreferenceListener
import app.ui2.StartDeeplinkHandler
import app.ui2.StartObserverLambda
import app.ui2.startChannelTaskList
import billing.BillingManager
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import kotlinx.coroutines.launch

/**
 * The launcher: a splash that waits for its interstitial (or its time-out), resolves attribution
 * links, then opens the guide on a first launch and the home screen after.
 */
class StartActivity : BaseActivity() {

    companion object {
        /** Cleared when the user leaves for the system settings, so returning shows no splash ad. */
        @JvmField
        var splashEnabled = true

        /** The accessibility hint is still to be shown in this process. */
        @JvmField
        var accessHintPending = true

        /** True until the first splash of the process has moved on (cold start). */
        @JvmField
        var isFirstLaunch = true

        /** Splash time when no ad is wanted. */
        const val SPLASH_MILLIS = 1000L

        /** Shows the splash ad, the interstitial that AppOpenAdTimer waited for, at placement "ad_splash"; its end moves on. */
        @JvmStatic
        fun showSplashAd(activity: StartActivity) {
            AdShowHelper.showInterstitialAd(StartDeeplinkHandler(activity), activity, "ad_splash", "ad_splash", false)
        }
    }

    /** Bit flags of the ad start: 0x01 consent handled, 0x10 splash shown; 0x11 starts the ads. */
    class StartFlags : MediatorLiveData<Int>() {
        fun l(value: Int) = setValue(value)

        fun k(owner: LifecycleOwner) = removeObservers(owner)
    }

    @JvmField
    var timerStarted = false

    @JvmField
    var initialized = false

    @JvmField
    var analyticsStarted = false

    @JvmField
    val mediatorLiveData = StartFlags()

    private val adsReady = MutableLiveData<Boolean>()
    private val splashShown = MutableLiveData<Boolean>()
    private var timer: AppOpenAdTimer? = null
    private var navigated = false
    private lateinit var deeplinkListener: DeeplinkPreferenceListener

    override fun isImmersive(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        Analytics.logEvent("A_Start_onCreate")

        adsReady.observe(this) { StartObserverLambda(this, 0).invoke(it) }
        mediatorLiveData.addSource(adsReady) { StartObserverLambda(this, 1).invoke(it) }
        mediatorLiveData.addSource(splashShown) { StartObserverLambda(this, 2).invoke(it) }
        mediatorLiveData.observe(this) { StartObserverLambda(this, 3).invoke(it) }

        // Deferred deeplinks arrive later under the "deeplink" key.
        deeplinkListener = DeeplinkPreferenceListener(this)
        getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(deeplinkListener)

        initSingular()
        startSplashTimer()
    }

    override fun onAdsInitialized() {
        adsReady.value = true
    }

    override fun onResume() {
        super.onResume()
        splashShown.value = true
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(deeplinkListener)
    }

    /**
     * The splash ad is wanted on a cold start with the splash enabled, for a user who is not
     * premium, when remote config enables the "app_open" interstitial placement; the wait is
     * "splash_loading_timeout" seconds. Otherwise the splash just shows for SPLASH_MILLIS.
     */
    private fun startSplashTimer() {
        val adInter = AdShowHelper.getConfigInstance().getAdSwitch(false).userModel.adInter
        val wantAd = splashEnabled && isFirstLaunch && !BillingManager.isPremium && adInter.appOpen != 0
        val millis = if (wantAd) adInter.splashLoadingTimeout * 1000L else SPLASH_MILLIS
        timer = AppOpenAdTimer(millis, this, wantAd).also { it.start() }
        timerStarted = true
    }

    private fun initSingular() {
        val config = SingularConfig("YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET")
        config.withSingularLink(intent, StartDeeplinkHandler(this))
        Singular.init(applicationContext, config)
    }

    /**
     * An attribution link (tagged by source: S = Singular, G = the deferred "deeplink" preference)
     * names the install channel in its `channel` parameter and the network in `network`; a
     * `list_key` parameter selects the default task list. The channel is recorded once and passed
     * to callback with the network.
     */
    fun handleDeepLink(deeplink: String?, tag: String, callback: (String, String) -> Any?) {
        if (deeplink.isNullOrBlank()) return
        val uri = Uri.parse(deeplink)
        if (uri.isOpaque) return
        val channel = uri.getQueryParameter("channel")
        if (channel.isNullOrBlank()) return
        val network = uri.getQueryParameter("network") ?: ""
        val listKey = uri.getQueryParameter("list_key")
        lifecycleScope.launch {
            startChannelTaskList(this@StartActivity, channel, tag, { c, n -> callback(c, n) }, network, listKey)
        }
    }

    /** Opens the guide on the first launch after install, otherwise the home screen. Runs once. */
    fun navigateNext() {
        if (navigated || isFinishing) return
        navigated = true
        isFirstLaunch = false
        // Named rather than referenced: both screens are declared in the manifest.
        val next = if (WallpaperApplication.isFirstLaunch) "GuideActivity" else "MainActivity"
        startActivity(Intent().setClassName(this, "com.prisanex.app.activity.$next"))
        finish()
    }
}
