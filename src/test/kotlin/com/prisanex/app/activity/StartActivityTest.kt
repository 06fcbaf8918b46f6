/*
 * Covers the app's start path from the launcher intent: which screen StartActivity opens next, how
 * a deferred deep link written during the splash is read and stored, when splash and app-open ads
 * show, and how Play's install referrer is read. The @Before method puts consent, ad mediation,
 * AdNetworkStandIn and StartActivity's static flags back to their values for a new process, so no
 * test leaks state into the next. Ads are checked through AdNetworkStandIn's recorded requests and
 * showing ad, and through the list of logged analytics events.
 */
package com.prisanex.app.activity

import adnetwork.AdNetworkStandIn
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.ad.mediation.sdk.models.AdMediationConfig
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.fragment.WallpaperFragment
import mediation.AdMediation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /** A new process: consent not yet asked, no ad loaded or showing, a cold start with the splash ad enabled. */
    @Before
    fun newProcess() {
        // A null consent means it has not been asked yet; the current mediation is released before
        // the reset, so an ad a previous test left loaded or showing is let go first.
        WallpaperApplication.lock.isConsentGiven = null
        AdMediation.current()?.release()
        AdMediation.resetForTest()
        AdNetworkStandIn.reset()
        StartActivity.isFirstLaunch = true
        StartActivity.splashEnabled = true
    }

    /**
     * Waits up to 20 seconds for the splash to start its next screen and returns that screen's
     * class name, or null if nothing started.
     */
    private fun openedBy(splash: StartActivity): String? = AppStart.nextIntent(splash, Duration.ofSeconds(20))?.component?.className

    @Test
    fun firstLaunchOpensTheGuideAndALaterLaunchTheHomeScreen() {
        val splash = AppStart.start(AppStart.launcherIntent())
        assertTrue(splash is StartActivity)
        assertTrue(WallpaperApplication.isFirstLaunch)
        assertEquals(GuideActivity::class.java.name, openedBy(splash as StartActivity))
        assertTrue(splash.isFinishing)

        // The first run stored the install time, so the next process start is not a first launch.
        AppStart.restartProcess()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getLong("app_install_time", 0L) > 0L)
        assertFalse(WallpaperApplication.isFirstLaunch)
        // The static flag is set back as in newProcess, so this is again a cold splash start; the
        // app-level first-launch flag stays false because the install time is now stored.
        StartActivity.isFirstLaunch = true
        val again = AppStart.start(AppStart.launcherIntent()) as StartActivity
        assertEquals("com.prisanex.app.activity.MainActivity", openedBy(again))
    }

    @Test
    fun deferredDeeplinkDuringTheSplashIsKeptForTheHomeScreenAndNamesTheChannel() {
        val splash = AppStart.start(AppStart.launcherIntent()) as StartActivity
        val prefs = splash.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        // The attribution SDK stores a deferred link under "deeplink" while the splash shows.
        prefs.edit().putString("deeplink", "wallpaperdl://allcontent?type=control&channel=fb_ads&network=Facebook&list_key=k1").commit()
        shadowOf(Looper.getMainLooper()).idle()

        // The query's type, channel and list_key each end up in a separate place: the pending jump
        // target, pref_install_channel and prefDefaultTaskListKey.
        assertEquals("control", app.ads.DeepLinkManager.parseJumpTarget(app.ads.DeepLinkManager.pendingUri)?.type)
        assertEquals("fb_ads", prefs.getString("pref_install_channel", null))
        assertEquals("k1", prefs.getString("prefDefaultTaskListKey", null))
        // An organic channel later does not replace the attributed one.
        prefs.edit().putString("deeplink", "wallpaperdl://allcontent?type=ai&channel=organic").commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("fb_ads", prefs.getString("pref_install_channel", null))
    }

    @Test
    fun splashShowsTheInterstitialItWaitedForAndOpensTheGuideWhenItCloses() {
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).a.events
        // The event count is taken first, so only events logged from here on are looked at.
        val before = events.size
        // The network has interstitials only: the in-app order's app-open unit gets no fill.
        val order = AdMediationConfig.buildByJson(RuntimeEnvironment.getApplication().getString(R.string.mediation_inter))!!
        // Every app-open unit in the in-app order is put in noFill, so only the interstitial units
        // can fill.
        order.ads.filter { it.type == "admob_app_open_ad" }.forEach { AdNetworkStandIn.noFill.add(it.id) }
        val splash = AppStart.start(AppStart.launcherIntent()) as StartActivity

        AppStart.waitForTimers("the splash ad") { AdNetworkStandIn.showing != null }
        val logged = events.subList(before, events.size).toList()
        // single throws unless exactly one interstitial show was logged, so this also rules out a
        // second show.
        assertEquals("ad_splash", logged.single { it.name == "A_AdInter_Show" }.params?.getString("from"))
        assertTrue(logged.none { it.name == "A_Ad_AppOpen_Show_Failed" })
        // The splash stays open while its ad is up, and its next screen is still the guide.
        assertFalse(splash.isFinishing)
        assertEquals(GuideActivity::class.java.name, AppStart.nextIntent(splash)?.component?.className)
    }

    /** Moves on from [from] to the screen [intent] names as Android does: the new screen starts before the old one stops. */
    private fun moveOn(from: ActivityController<out Activity>, intent: Intent): ActivityController<out Activity> {
        // The old screen pauses, the new one is built, and only then does the old one stop, so at
        // no moment during the switch is no screen started.
        from.pause()
        @Suppress("UNCHECKED_CAST")
        val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        from.stop()
        return next
    }

    @Test
    fun theAppOpenAdShowsWhenTheUserComesBackAndNotWhileTheAppOpensItsScreens() {
        contentserver.ContentServer.start()
        // Building the mediation after the restart gives this process its own instance, whose
        // app-open ad the test then waits on.
        AppStart.restartProcess() // a new process (a later launch): its ad mediation is made at its start
        val mediation = AdMediation.getInstance(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(StartActivity::class.java, AppStart.launcherIntent()).setup()
        val home = moveOn(splash, AppStart.nextIntent(splash.get())!!)
        val main = home.get() as MainActivity
        // An app-open ad is ready before the screens change, so its absence at the check below
        // means it was held back, not that none was loaded.
        AppStart.waitForTimers("an app-open ad") { mediation.appOpenAd.isReady() }
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        tab.binding.backButton.performClick()
        val settings = moveOn(home, shadowOf(main).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).a.events
        assertTrue(events.none { it.name == "adm_open_show" }) // none while the app opens its own screens

        settings.pause().stop() // the user leaves the app
        settings.restart().resume() // and comes back
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one show on coming back; a second show or none fails.
        assertEquals(1, events.count { it.name == "adm_open_show" })
        AdNetworkStandIn.showing!!.dismiss()
        // The ad is dismissed and all three screens are destroyed, and idling runs their teardown
        // so no screen is left alive for the next test.
        settings.pause().stop().destroy()
        home.destroy()
        splash.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withNoFetchedConfigTheInAppAdOrdersRequestAdsFromTheNetworks() {
        val app = RuntimeEnvironment.getApplication()
        // Each unit id in the in-app interstitial and reward orders, with the admob: prefix that
        // AdNetworkStandIn.requests records.
        val units = listOf(R.string.mediation_inter, R.string.mediation_reward)
            .flatMap { AdMediationConfig.buildByJson(app.getString(it))!!.ads }.map { "admob:${it.id}" }
        contentserver.ContentServer.stop() // no config server: the start's fetch fails
        try {
            AppStart.start(AppStart.launcherIntent())
            AppStart.waitForTimers("the ad requests") { AdNetworkStandIn.requests.containsAll(units) }
            val mediation = AdMediation.getInstance(app)
            assertTrue(mediation.interstitialAd.isReady() && mediation.rewardedAd.isReady() && mediation.appOpenAd.isReady())
        } finally {
            // The server is started again even if the test fails, because later tests fetch from
            // it.
            contentserver.ContentServer.start()
        }
    }

    @Test
    fun firstStartReadsTheInstallReferrerFromPlay() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        // Idling lets the first start's referrer attempt finish before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // This start had no Play service: the client reported it unavailable and nothing was read.
        assertNull(prefs.getString("PREF_RAW_REFERRER", null))

        // A device with Play's install referrer service; a new install starts the app.
        val play = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        val packages = shadowOf(app.packageManager)
        // The Play package is installed and its referrer service registered with the bind action's
        // filter, so a bind for that action resolves and returns the service below.
        packages.installPackage(PackageInfo().apply { packageName = play.packageName; versionCode = 83_000_000 })
        packages.addServiceIfNotPresent(play)
        packages.addIntentFilterForService(play, IntentFilter(action))
        val service = object : IGetInstallReferrerService.Stub() {
            // The service answers any request with a bundle holding a fixed referrer string.
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", "utm_source=google-play&utm_medium=organic") }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(action).setComponent(play), play, service)
        // Clearing the preferences makes the rerun of onCreate look like a new install, so it
        // reads the referrer again.
        prefs.edit().clear().commit()
        app.onCreate()

        AppStart.waitFor("the install referrer") { prefs.getString("PREF_RAW_REFERRER", null) != null }
        assertEquals("utm_source=google-play&utm_medium=organic", prefs.getString("PREF_RAW_REFERRER", null))
        // The channel comes from the referrer's utm_medium value.
        assertEquals("organic", prefs.getString("pref_install_channel", null))
    }
}
