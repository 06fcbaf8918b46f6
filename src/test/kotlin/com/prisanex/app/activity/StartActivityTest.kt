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
        assertEquals("com.prisanex.app.activity.GuideActivity", openedBy(splash as StartActivity))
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
}
