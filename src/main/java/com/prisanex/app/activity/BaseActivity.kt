/*
 * Base class for the app's activities. Before creation it applies a stored language to the base
 * context. In onCreate it sets system-bar fitting from subclass hooks, then runs process-wide
 * setup guarded so each step happens once (screen size, billing, wallpaper scan). When the
 * application lock does not report consent as given, it runs the UMP consent flow, initializes ad
 * mediation once ads may be requested, and calls onAdsInitialized. onStop clears the AdShowHelper
 * config.
 */
package com.prisanex.app.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdShowHelper
import app.ads.ShareHelper
import billing.BillingManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.prisanex.app.WallpaperApplication
import consent.ConsentHelper
import holder.AppContextHolder
import insets.ViewInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mediation.AdMediation
import systembar.SystemBars
import util.ResultUtils
import wallpaper.scan.LocalWallpaperScanner
import wallpaper.scan.WallpaperNameRegistry
import java.lang.ref.WeakReference
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    // 同意流程期间为 true
    private var consentPending = false

    private val lightStatusBar = true

    /**
     * Final so subclasses cannot bypass the locale. The code is read from ad_mediation_prefs under
     * LANGUAGE_SETTING; a blank or absent value keeps the context unchanged. Example: "fr" becomes
     * Locale("fr"), which is set as the JVM default and applied, with its layout direction,
     * through createConfigurationContext.
     */
    final override fun attachBaseContext(newBase: Context?) {
        val context = newBase?.let { baseContext ->
            val prefs = baseContext.applicationContext.getSharedPreferences(
                "ad_mediation_prefs", Context.MODE_PRIVATE
            )
            val langCode = prefs.getString("LANGUAGE_SETTING", "") ?: ""
            if (langCode.isNotBlank()) {
                val locale = Locale(langCode)
                Locale.setDefault(locale)
                val config: Configuration = baseContext.resources.configuration
                config.setLocale(locale)
                config.setLayoutDirection(locale)
                baseContext.createConfigurationContext(config)
            } else baseContext
        }
        // A null newBase is passed on as null.
        super.attachBaseContext(context)
    }

    protected open fun onSetupViews() {}

    override fun isImmersive(): Boolean = false

    /**
     * Only consulted when isImmersive returns true; it picks whether the light-status-bar flag is
     * set or cleared.
     */
    protected open fun isLightStatusBar(): Boolean = lightStatusBar

    /** 广告初始化后的回调 */
    protected open fun onAdsInitialized() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        val currentWindow = window
        val immersive = isImmersive()
        val light = isLightStatusBar()
        val decorView = currentWindow.decorView
        // In the immersive case content draws behind the system bars and the light-status flag is
        // reapplied on each inset pass. In both branches the insets are returned unchanged rather
        // than consumed.
        if (immersive) {
            SystemBars.setDecorFitsSystemWindows(currentWindow, false)
            ViewInsets.setOnApplyWindowInsetsListener(decorView) { view, insets ->
                view.systemUiVisibility = if (light) {
                    view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                insets
            }
        } else {
            SystemBars.setDecorFitsSystemWindows(currentWindow, true)
            ViewInsets.setOnApplyWindowInsetsListener(decorView) { _, insets -> insets }
        }
        AppContextHolder.contextRef = WeakReference(applicationContext)
        // 捕获屏幕真实宽高
        val screenWindow = window
        // Int.MIN_VALUE marks the size as unset, so only the first activity to get here measures
        // the real display size, which includes the system bars.
        if (screenWindow != null && ShareHelper.screenWidth == Int.MIN_VALUE) {
            val point = Point()
            screenWindow.windowManager.defaultDisplay.getRealSize(point)
            ShareHelper.screenWidth = point.x
            ShareHelper.screenHeight = point.y
        }
        // Skipped while a data source exists or initialization is already under way, so repeated
        // activity creation does not start billing twice.
        if (BillingManager.billingDataSource == null && !BillingManager.initializing) {
            BillingManager.initialize(application)
        }

        // Locking on the registry lets at most one scan be launched per process. loaded is set
        // before the scan runs, so it means started, not finished.
        synchronized(WallpaperNameRegistry) {
            if (!WallpaperNameRegistry.loaded) {
                WallpaperNameRegistry.loaded = true
                GlobalScope.launch(Dispatchers.IO) {
                    LocalWallpaperScanner.scan()
                }
            }
        }

        // 处理用户同意，只有同意后才初始化广告
        if (WallpaperApplication.lock.isConsentGiven != true) {
            // Set before the request so the flag is true while the consent flow is outstanding.
            consentPending = true
            handleConsentAndAds()
        }
    }

    private fun handleConsentAndAds() {
        // Clears the pending flag and notifies subclasses only when ConsentHelper allows ads; it
        // does not initialize mediation itself.
        val onConsentFinished = {
            if (ConsentHelper.canShowAds(this)) {
                consentPending = false
                onAdsInitialized()
            }
        }
        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(null)
            .build()

        val consentInformation: ConsentInformation? = UserMessagingPlatform.getConsentInformation(this)
        ConsentHelper.consentInformation = consentInformation
        // The request runs asynchronously. On success the form is shown if required, then
        // onConsentFinished runs; on failure onConsentFinished runs directly. With no consent
        // information, nothing is requested.
        consentInformation?.requestConsentInfoUpdate(
            this, params,
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { onConsentFinished() } },
            { onConsentFinished() }
        )

        // Checked right away without waiting for the request. A consentStatus of 1 allows ads
        // directly; otherwise canRequestAds decides, and it counts as false when no consent
        // information exists. onAdsInitialized can therefore run both here and from the consent
        // callback.
        var canShowAds = true
        val status = ConsentHelper.consentStatus()
        if (status == null || status != 1) {
            canShowAds = ConsentHelper.consentInformation?.canRequestAds() ?: false
        }
        if (canShowAds) {
            consentPending = false
            val consented = ConsentHelper.canShowAds(this)
            val adMediation = AdMediation.getInstance(this)
            // The result of initialize is discarded through ResultUtils.consume.
            ResultUtils.consume(adMediation.initialize(application, consented, false))
            onAdsInitialized()
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs whenever any subclass stops, so the shared ad config is cleared on every screen
        // switch.
        AdShowHelper.getInstance().clearConfig()
    }
}
