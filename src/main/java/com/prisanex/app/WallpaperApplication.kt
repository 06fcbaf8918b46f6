package com.prisanex.app

import android.app.Application
import android.content.Context
import app.init.initializeApp
import app.media.TaggedDelegate
import app.media3.MediaHandler
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The manifest's Application: keeps the process-wide start state the screens read (first launch,
 * install time, the admin panel's test switches, the consent lock) and starts the app's
 * initialisation and the install-referrer lookup.
 */
open class WallpaperApplication : Application() {

    /** Whether the user's ad consent is known to be given in this process (null: not asked yet). */
    class ConsentLock {
        @Volatile
        var isConsentGiven: Boolean? = null
    }

    companion object {
        @JvmStatic
        var instance: WallpaperApplication? = null

        @JvmStatic
        var appContext: Context? = null

        /** True when this process is the first run after install (no install time stored yet). */
        @JvmStatic
        var isFirstLaunch: Boolean = false

        @JvmStatic
        var installTime: Long = 0L

        /** Admin panel "Use Dev Network" (PREF_KEY_NET_TEST_DEV), read at start. */
        @JvmStatic
        var netTestDev: Boolean = false

        /** Admin panel "Use Test Resource" (PREF_KEY_TEST_RESOURCE, 1 or 0), read at start. */
        @JvmStatic
        var isTestResource: Int = 0

        @JvmStatic
        val testResource: Int
            get() = isTestResource

        @JvmStatic
        val testMode: Int
            get() = isTestResource

        @JvmStatic
        val debugMode: Int
            get() = isTestResource

        @JvmStatic
        val envType: Int
            get() = isTestResource

        /** Set with pendingState when the install referrer names a category page to open. */
        @JvmStatic
        var initialized: Boolean = false

        @JvmStatic
        var pendingState: Int = -1

        @JvmStatic
        val lock = ConsentLock()

        /** Work started by the application that outlives any screen. */
        @JvmStatic
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext

        val prefs = applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        isFirstLaunch = !prefs.contains("app_install_time")
        installTime = prefs.getLong("app_install_time", 0L)
        netTestDev = prefs.getBoolean("PREF_KEY_NET_TEST_DEV", false)
        isTestResource = prefs.getInt("PREF_KEY_TEST_RESOURCE", 0)

        app.di.AppComponent.init(this)
        app.ads.RemoteConfigManager.appContext = this
        // The app-open ad for a return to the app counts started screens from the process's start,
        // so the splash counts too.
        mediation.AdMediation.getInstance(this).initAppOpenAdLifeCycle()
        // Records the install time on the first run (so later runs are not first launches),
        // counters, storage folders and the control center's look.
        appScope.launch { initializeApp(this@WallpaperApplication) }
        // The first run asks Google Play's install referrer service for the install channel and UTM values.
        if (isFirstLaunch) {
            val referrerClient = MediaHandler(null, this).source as InstallReferrerClient
            referrerClient.startConnection(TaggedDelegate(referrerClient, this, false, 1))
        }
    }
}
