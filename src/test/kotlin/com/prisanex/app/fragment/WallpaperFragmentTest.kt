package com.prisanex.app.fragment

import android.os.Looper
import android.view.View
import com.prisanex.app.AppStart
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SearchActivity
import com.prisanex.app.activity.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperFragmentTest {

    private fun waitFor(what: String, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(600) {
            looper.idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun laterLaunchShowsTheCategoriesAndTheSearchBarOpensSearch() {
        contentserver.ContentServer.start()
        // No deeplink left over from another test of this JVM: the launch opens the default tab.
        app.ads.DeepLinkManager.pendingUri = null
        app.ads.DeepLinkManager.pendingJumpTarget = null
        AppStart.launch()
        AppStart.restartProcess()
        StartActivity.isFirstLaunch = true
        val main = AppStart.launch()
        assertTrue(main is MainActivity)
        main as MainActivity

        // The home screen's default tab lists the still-wallpaper categories of the content server.
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        assertEquals(listOf("Nature", "City", "Abstract"), tab.list!!.map { it.name })
        assertEquals(3, tab.pagerAdapter.itemCount)

        // The search bar opens the search screen.
        tab.binding.moreButton.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
