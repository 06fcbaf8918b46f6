package com.prisanex.app.fragment

import android.os.Looper
import android.view.View
import app.wallpaper.ui.ItemListFragment
import com.prisanex.app.AppStart
import com.prisanex.app.activity.CoinsActivity
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The home screen's wallpaper tab leads to the settings, the coins and a wallpaper's screen. */
@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun settingsButtonCoinsChipAndAFreeCardOpenTheirScreens() {
        contentserver.ContentServer.start()
        app.ads.DeepLinkManager.pendingUri = null
        app.ads.DeepLinkManager.pendingJumpTarget = null
        AppStart.launch()
        AppStart.restartProcess()
        val main = AppStart.launch() as MainActivity
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }

        tab.binding.backButton.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.binding.coinsView.performClick()
        assertEquals(CoinsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A free still card of the first category opens its wallpaper once the interstitial
        // step is over (the user closes the ad).
        var page: ItemListFragment? = null
        waitFor("the first category's cards") {
            page = (tab.childFragmentManager.fragments + main.supportFragmentManager.fragments)
                .filterIsInstance<ItemListFragment>().firstOrNull { it.isResumed }
            page?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
        }
        val cards = page!!.adapter
        val free = (0 until cards.itemCount).first { (cards.peekItem(it) as? SourceBrief)?.isAdLocked == false }
        page!!.binding.rvTheme.findViewHolderForAdapterPosition(free)!!.itemView.performClick()
        waitFor("the wallpaper screen") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(main).peekNextStartedActivity() != null
        }
        val open = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, open.component!!.className)
    }
}
