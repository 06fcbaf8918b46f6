/*
 * Drives RemoteConfigManager and the app's start-up against the test content server. The first
 * test stops the server so the fetch fails, checks the values that come from defaults, then
 * activates values on the client. It shows that cached switch models change only when the getter
 * is asked to refresh. The second test copies the server's data folder, turns coins mode on with
 * 150 default coins and restarts the server on that copy. It then launches the app, opens a locked
 * card, pays with coins and checks the coins record in the rewards database. Both tests start the
 * server again in finally.
 */
package app.ads

import android.view.View
import app.di.AppComponent
import app.wallpaper.ui.ItemListFragment
import com.google.gson.JsonParser
import com.prisanex.app.AppStart
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.fragment.WallpaperFragment
import com.prisanex.app.model.SourceBrief
import adnetwork.AdNetworkStandIn
import contentserver.ContentServer
import io.bidmachine.e0_2
import mediation.AdMediation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun withTheConfigServerDownTheConfigComesFromDefaultsUntilRemoteValuesAreActive() {
        ContentServer.stop() // the fetch fails: nothing is activated
        // start() sits in finally, so a failed assertion still leaves the server running.
        try {
            val config = RemoteConfigManager.getInstance()
            // A fresh install is a new user: the splash ad waits 5 s for the app-open placement.
            val adInter = config.getAdSwitch(false).userModel.adInter
            assertEquals(1, adInter.appOpen)
            assertEquals(5, adInter.splashLoadingTimeout)
            assertFalse(config.getAiSwitch(false).switch)
            // Even with true passed as the fallback the result is false, so the value comes from
            // the manager's defaults rather than from the argument.
            assertFalse(config.getBoolean("android_list_three_column_display", true))

            val client = config.firebaseConfig!!
            // Values are passed as strings: the AI switch as a JSON object and the column flag as
            // "true".
            client.activateValues(mapOf("android_ai_switch" to "{\"ai_switch\": true}", "android_list_three_column_display" to "true"))
            // The cached model stays until a caller forces a refresh.
            assertFalse(config.getAiSwitch(false).switch)
            // Passing true rebuilds the model from the activated JSON, so ai_switch now reads
            // true.
            assertTrue(config.getAiSwitch(true).switch)
            // getBoolean takes no refresh flag and sees the activated "true" at once, even with
            // false as the fallback.
            assertTrue(config.getBoolean("android_list_three_column_display", false))
        } finally {
            ContentServer.start()
        }
    }

    @Test
    fun aDataFolderThatTurnsCoinsModeOnMakesALockedWallpaperCostCoins() {
        // The content server's data with coins mode on and 150 coins for a new user.
        val served = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/contentserver/data") }.first { it.isDirectory }
        // Edits go to a copy in a JUnit temporary folder, so the served data on disk stays
        // unchanged and the copy is deleted after the test.
        val data = temp.newFolder("data")
        served.copyRecursively(data, overwrite = true)
        val values = JsonParser.parseString(File(data, "remoteconfig.json").readText()).asJsonObject
        values.addProperty("android_coins_unlock_mode", true)
        values.getAsJsonObject("android_coins_amount").addProperty("default_coins", 150)
        File(data, "remoteconfig.json").writeText(values.toString())
        // The server is stopped before the property points at the copy and started again inside
        // try, so the restart uses the edited folder.
        ContentServer.stop()
        System.setProperty("contentserver.data", data.path)
        // The ads as a new process has them: no consent read yet, no ad loaded (earlier tests in this JVM
        // leave theirs set).
        WallpaperApplication.lock.isConsentGiven = null
        AdMediation.resetForTest()
        AdNetworkStandIn.noFill.clear()
        try {
            ContentServer.start()
            val main = AppStart.laterLaunch()
            val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
            // The pager becomes visible only after the categories load; after that, coins mode
            // makes the coins view visible.
            AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, tab.binding.coinsView.visibility)

            var page: ItemListFragment? = null
            // page is reassigned on every poll, so after the wait it holds the resumed list
            // fragment whose first card has a view holder; the later !! depends on this wait
            // succeeding.
            AppStart.waitFor("the first category's cards") {
                page = main.supportFragmentManager.fragments.filterIsInstance<ItemListFragment>().firstOrNull { it.isResumed }
                page?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
            }
            val cards = page!!.adapter
            // The safe cast skips cards that are not SourceBrief, and first throws if no card is
            // ad-locked.
            val locked = (0 until cards.itemCount).first { (cards.peekItem(it) as? SourceBrief)?.isAdLocked == true }
            page!!.binding.rvTheme.findViewHolderForAdapterPosition(locked)!!.itemView.performClick()
            AppStart.waitFor("the wallpaper screen") {
                // The card's rewarded ad shows (the content server's order names the ad stand-ins); the user closes it.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
                shadowOf(main).peekNextStartedActivity() != null
            }
            val wallpaper = AppStart.follow(main) as WallpaperActivity
            // 150 is the default_coins value written into the copied config, which retryCount is
            // waited on to reach.
            AppStart.waitForTimers("the balance") { wallpaper.retryCount == 150 }
            wallpaper.binding.unlockButton.performClick()
            AppStart.waitForTimers("the unlock record") { wallpaper.downloaded }

            val dao = AppComponent.getInstance().getRewardsDao()
            // The stored coins count must equal the starting 150 minus getMaxFreeCount(); for
            // example, a result of 50 from getMaxFreeCount() would leave 100.
            assertEquals(150 - wallpaper.getMaxFreeCount(), e0_2.C(dao.database, true) { dao.getCount(it, "coins") })
            assertFalse(wallpaper.isDownloading) // no ad: the download ended, then the coins paid
        } finally {
            // Stopping, clearing the property and starting again brings the server back on its
            // default data.
            ContentServer.stop()
            System.clearProperty("contentserver.data")
            ContentServer.start()
        }
    }
}
