package com.prisanex.app.activity

import android.content.Context
import android.os.Looper
import com.prisanex.app.AppStart
import com.prisanex.app.WallpaperApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private fun openedBy(splash: StartActivity): String? {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(40) {
            shadowOf(splash).nextStartedActivity?.let { return it.component?.className }
            looper.idleFor(Duration.ofMillis(500))
        }
        return null
    }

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

        assertEquals("control", app.ads.DeepLinkManager.parseJumpTarget(app.ads.DeepLinkManager.pendingUri)?.type)
        assertEquals("fb_ads", prefs.getString("pref_install_channel", null))
        assertEquals("k1", prefs.getString("prefDefaultTaskListKey", null))
        // An organic channel later does not replace the attributed one.
        prefs.edit().putString("deeplink", "wallpaperdl://allcontent?type=ai&channel=organic").commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("fb_ads", prefs.getString("pref_install_channel", null))
    }
}
