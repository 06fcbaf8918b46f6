/*
 * Exercises WallpaperActivity's unlock and download paths: a rewarded unlock, a live wallpaper
 * download that ends in the system chooser, a package the server lacks, coins-mode unlocks and the
 * watermark unlock, as well as flows that start from a home screen card. Each screen gets a real
 * SourceBrief fetched from the content server over OkHttp. Ad mediation is reset and given a
 * single rewarded unit where a tap needs an ad to show. Results are read from the shadowed
 * WallpaperManager, the started intents and shared preferences, and remote config or test-mode
 * values a test changes are reset in finally blocks.
 */
package com.prisanex.app.activity

import adnetwork.AdNetworkStandIn
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import app.dao.RewardsAmountUpdate
import app.dao.RewardsInsertTask
import app.di.AppComponent
import app.control.ImageDialogFragment
import app.dialog.InstallDialog
import app.wallpaper.ui.ItemListFragment
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType
import com.prisanex.app.db.entity.RewardsEntity
import io.bidmachine.e0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.wallpaper.live.VideoWallpaperRenderer
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prisanex.app.AppStart
import com.prisanex.app.model.SourceBrief
import mediation.AdMediation
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WallpaperActivityTest {
    /**
     * A getter, so the application is read again on each use rather than kept from when the test
     * object was built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The first still wallpaper the content server lists for the "nature" category. */
    private fun servedWallpaper(category: String = "nature", type: Int = 1): SourceBrief {
        // The base URL that start returns is joined directly with the path, so it ends in a slash.
        val base = contentserver.ContentServer.start()
        val request = Request.Builder()
            .url(base + "v1/theme/getResourceListByCategoryKey?categoryKeyList=$category&type=$type&pageNum=1&pageSize=20")
            .header("Test-Status", "1").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // Takes data.resourceList[0]; an empty list throws, so each category used must have at
        // least one item of that type.
        val item = JsonParser.parseString(body).asJsonObject["data"].asJsonObject["resourceList"].asJsonArray[0]
        return Gson().fromJson(item, SourceBrief::class.java)
    }

    /**
     * still defaults to true; the live test passes false together with a type-4 brief.
     */
    private fun open(brief: SourceBrief, still: Boolean = true) = Robolectric.buildActivity(
        WallpaperActivity::class.java,
        Intent(context, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", brief).putExtra("EXTRA_STILL", still)
    ).setup().get()

    @Test
    fun rewardUnlocksDownloadsAndAppliesAStillWallpaperThenShowsTheFinishPage() {
        val brief = servedWallpaper()
        AdMediation.resetForTest()
        val mediation = AdMediation.getInstance(context)
        // A single rewarded unit, so the unlock's ad can only come from rw-1; idling runs the
        // initialization's posted work before the screen opens.
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        shadowOf(Looper.getMainLooper()).idle()

        val activity = open(brief)
        activity.binding.unlockButton.performClick()
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        // The install dialog appears once the reward has led to a download, and the wait then goes
        // on until the download is recorded.
        AppStart.waitForTimers("the install dialog") { ShadowDialog.getLatestDialog() is InstallDialog }
        AppStart.waitForTimers("the download record") { activity.downloaded }

        val dialog = ShadowDialog.getLatestDialog() as InstallDialog
        (dialog.binding.homeButton as View).performClick()
        // The home button applies the wallpaper and starts the finish page; peek leaves the intent
        // queued for the check below.
        AppStart.waitForTimers("the finish page") { shadowOf(activity).peekNextStartedActivity() != null }

        val wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)
        assertNotNull(wallpaper)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperFinishPagerActivity::class.java.name, next.component!!.className)
        // The finish page is told which wallpaper was set through WALLPAPER_KEY, and building it
        // with that intent must not finish it at once.
        assertEquals(brief.key, next.getStringExtra("WALLPAPER_KEY"))
        val finish = Robolectric.buildActivity(WallpaperFinishPagerActivity::class.java, next).setup().get()
        assertFalse(finish.isFinishing)
    }

    @Test
    fun aLiveWallpaperDownloadsItsVideoAndOpensTheLiveWallpaperChooser() {
        val brief = servedWallpaper("ocean", 4)
        val activity = open(brief, still = false)
        activity.binding.downloadButton.performClick()
        // The live path starts the chooser for a result, so the wait uses the for-result queue,
        // not the plain one.
        AppStart.waitForTimers("the live wallpaper chooser") { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val video = app.download.MediaStorage.getLiveFile(activity, brief.key!!)
        assertTrue(video.length() > 0)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(992, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(
            ComponentName(activity, LiveWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // Answering RESULT_OK is what setting the wallpaper in the chooser does; after it, the
        // liveWallpaper preferences hold this wallpaper's key.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals(brief.key, context.getSharedPreferences("liveWallpaper", 0).getString("wallpaper", null))
        // The renderer must resolve the very file that was downloaded; its handler thread is quit,
        // so it does not outlive the test.
        assertEquals(video, VideoWallpaperRenderer(activity).apply { handlerThread.quit() }.resolveVideoFile())
    }

    @Test
    fun withoutAnAdTheItemStaysLocked() {
        val brief = servedWallpaper()
        // After the reset no rewarded ad is loaded, so the unlock tap must change nothing.
        AdMediation.resetForTest()
        val activity = open(brief)
        activity.binding.unlockButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isDownloading)
        assertFalse(activity.downloaded)
        assertTrue(activity.binding.unlockButton.isEnabled)
    }

    @Test
    fun aPackageTheServerDoesNotHaveEndsInTheDownloadFailedPath() {
        val brief = servedWallpaper()
        // The key in the package URL is swapped, so the server has nothing at that path and the
        // download fails.
        brief.packageUrl = brief.packageUrl!!.replace(brief.key!!, "missing-key")
        val activity = open(brief)
        activity.binding.downloadButton.performClick()
        AppStart.waitForTimers("the failed download") { activity.isFinishing }
        assertFalse(activity.isDownloading)
        assertEquals(activity.getString(com.prisanex.app.R.string.download_failed), ShadowToast.getTextOfLatestToast())
    }

    /** The home screen of a later launch with a rewarded ad to show. */
    private fun homeWithRewardAd(): MainActivity {
        val main = AppStart.laterLaunch()
        // The reset comes after the launch, so the reward config is applied to a mediation made
        // after the home screen's start.
        AdMediation.resetForTest()
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The first page of the home screen's wallpaper tab (its live tab for [live]), with its cards. */
    private fun homePage(main: MainActivity = AppStart.laterLaunch(), live: Boolean = false): Pair<MainActivity, ItemListFragment> {
        // The live tab is clicked only after the categories show, and the wanted type follows from
        // live.
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        if (live) tab.binding.liveTab.performClick()
        val type = if (live) ContentType.LIVE_WALLPAPER else ContentType.STILL_WALLPAPER
        var page: ItemListFragment? = null
        AppStart.waitFor("the first category's cards") {
            // The page is looked for in both the tab's child fragments and the activity's own, and
            // must be resumed and of the wanted type; the wait ends only when its first card has a
            // bound view holder.
            page = (tab.childFragmentManager.fragments + main.supportFragmentManager.fragments)
                .filterIsInstance<ItemListFragment>().firstOrNull { it.isResumed && it.listType == type }
            page?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
        }
        return main to page!!
    }

    /**
     * Returns the adapter position of the first SourceBrief item that which accepts, skipping
     * items of any other kind; if none matches, first throws.
     */
    private fun card(page: ItemListFragment, which: (SourceBrief) -> Boolean): Int =
        (0 until page.adapter.itemCount).first { (page.adapter.peekItem(it) as? SourceBrief)?.let(which) == true }

    /** Taps the first card that [which] picks and builds the wallpaper screen it opens (each ad closed by the user). */
    private fun openCard(main: MainActivity, page: ItemListFragment, which: (SourceBrief) -> Boolean): WallpaperActivity {
        page.binding.rvTheme.findViewHolderForAdapterPosition(card(page, which))!!.itemView.performClick()
        AppStart.waitFor("the wallpaper screen") {
            // Each pass dismisses any dialog that is showing, such as an ad, until the home screen
            // has started the wallpaper screen.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(main).peekNextStartedActivity() != null
        }
        val activity = AppStart.follow(main) as WallpaperActivity
        // Each read pops one entry from the for-result queue, so the loop empties it and later
        // waits see only new results.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit // its own start is no result to wait for
        return activity
    }

    @Test
    fun aStillCardOpensItsPreviewWithThePictureInSightAndInTestModeItsReportPanel() {
        // The test-resource preference set to 1 puts the screen in test mode and brings up its
        // report panel; the finally block puts WallpaperApplication.isTestResource back to 0.
        context.getSharedPreferences("ad_mediation_prefs", 0).edit().putInt("PREF_KEY_TEST_RESOURCE", 1).commit()
        try {
            val (main, page) = homePage()
            val activity = openCard(main, page) { !it.isAdLocked }
            AppStart.waitForTimers("the picture") { activity.binding.previewImage.drawable != null }
            assertEquals(View.GONE, activity.binding.videoCard.visibility) // no video card over the still
            assertTrue(activity.binding.previewImage.isShown)
            assertTrue(activity.binding.testResReportView.isShown)
            AppStart.screenshot(activity, "WallpaperActivity-still")
        } finally {
            WallpaperApplication.isTestResource = 0
        }
    }

    /** Waits for the live wallpaper chooser and answers it as the user's "set wallpaper" does. */
    private fun setInTheChooser(activity: WallpaperActivity) {
        // Waits only on the for-result queue and answers the intent it pops with RESULT_OK.
        AppStart.waitForTimers("the live wallpaper chooser") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun theWatermarkDialogsAdTakesTheWatermarkOffTheAppliedLiveWallpaper() {
        val (main, page) = homePage(homeWithRewardAd(), live = true)
        val activity = openCard(main, page) { !it.isAdLocked }
        val prefs = context.getSharedPreferences("liveWallpaper", 0)

        // The wallpaper's unlock: its reward downloads it and offers the watermark unlock.
        activity.binding.unlockButton.performClick()
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        setInTheChooser(activity)
        // The first apply is watermarked, and the watermark dialog is found by its WaterMaskUnlock
        // tag; the cast throws if it is not showing.
        assertTrue(prefs.getBoolean("watermarked", false))
        val dialog = activity.supportFragmentManager.findFragmentByTag("WaterMaskUnlock") as ImageDialogFragment
        AppStart.screenshot(activity, "WallpaperActivity-watermark-dialog")

        // The dialog's confirm: another rewarded ad, then the wallpaper is applied again without it.
        (dialog.binding.background as View).performClick()
        AppStart.waitForTimers("the watermark unlock's ad") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        // Both the unlock and the shown action panel are awaited before the download icon is
        // tapped, so the second apply runs on the unlocked wallpaper.
        AppStart.waitForTimers("the watermark unlock") { activity.unlocked && activity.binding.actionPanel.isShown }
        activity.binding.downloadIconButton.performClick()
        setInTheChooser(activity)
        assertFalse(prefs.getBoolean("watermarked", true))
        AppStart.screenshot(activity, "WallpaperActivity-watermark-unlocked")
    }

    @Test
    fun anAdUnlockedCardShowsUnlockedInItsListAtOnce() {
        val (main, page) = homePage(homeWithRewardAd())
        val locked = card(page) { it.isAdLocked }
        val item = page.adapter.peekItem(locked)
        // The view holder is looked up again on every call, so each read sees the row as it is
        // bound at that moment.
        val badge = { page.binding.rvTheme.findViewHolderForAdapterPosition(locked)!!.itemView.findViewById<View>(R.id.status) }
        assertEquals(View.VISIBLE, badge().visibility)

        openCard(main, page) { it === item } // the rewarded ad closes after it granted its reward
        // The badge must go away in the list without reloading it.
        AppStart.waitFor("the unlocked card") { badge().visibility == View.GONE }
        AppStart.screenshot(main, "MainActivity-card-unlocked")
        // A second tap opens the wallpaper with no rewarded ad (none is ready now).
        AdMediation.resetForTest()
        openCard(main, page) { it === item }
    }

    /** Runs [body] with coins mode on (remote config) and a balance of [coins]. */
    private fun inCoinsMode(coins: Int, body: () -> Unit) {
        // Coins mode comes from this remote value and is cleared in finally, so other tests keep
        // the ad unlock.
        val config = app.ads.RemoteConfigManager.getInstance()
        config.firebaseConfig!!.activateValues(mapOf("android_coins_unlock_mode" to "true"))
        try {
            runBlocking(Dispatchers.IO) {
                app.rewards.RewardsManager.getStore() // its first-launch grant adds the row once
                // Clearing all tables after the store's first-launch grant means the balance is
                // exactly what is written next.
                AppComponent.getDatabase().clearAllTables()
                val dao = AppComponent.getInstance().getRewardsDao()
                // The coins row is inserted at 0 and then set to coins, both run through e0_2.C
                // against the DAO's database.
                e0_2.C(dao.database, false, RewardsInsertTask(dao, RewardsEntity("coins", 0), 0))
                e0_2.C(dao.database, false, RewardsAmountUpdate(coins, "coins", 0))
            }
            body()
        } finally {
            config.firebaseConfig!!.activateValues(emptyMap())
        }
    }

    private fun balance(): Int? {
        val dao = AppComponent.getInstance().getRewardsDao()
        // Reads the stored coins count; it can be null.
        return e0_2.C(dao.database, true) { dao.getCount(it, "coins") }
    }

    @Test
    fun inCoinsModeOneUnlockSpendsThePriceOnceAndTheWallpaperDownloadsAndApplies() {
        val (main, page) = homePage()
        inCoinsMode(150) {
            val item = page.adapter.peekItem(card(page) { !it.isAdLocked })
            val activity = openCard(main, page) { it === item }
            // The price is read from the screen, so with a balance of 150 and a price p the
            // balance left must be 150 - p.
            val price = activity.getMaxFreeCount()
            // retryCount is awaited until it holds the stored balance, so the unlock starts from
            // 150.
            AppStart.waitForTimers("the balance") { activity.retryCount == 150 }
            activity.binding.unlockButton.performClick()
            AppStart.waitForTimers("the install dialog") { ShadowDialog.getLatestDialog() is InstallDialog }
            // The download and a re-enabled button are both awaited, so the spend has finished
            // before the balance is read.
            AppStart.waitForTimers("the paid unlock") { activity.downloaded && activity.binding.unlockButton.isEnabled }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(150 - price, balance())
            assertEquals(balance(), activity.retryCount) // the screen's count is the stored balance
            AppStart.screenshot(activity, "WallpaperActivity-coins-unlocked")
            ((ShadowDialog.getLatestDialog() as InstallDialog).binding.homeButton as View).performClick()
            AppStart.waitForTimers("the wallpaper") { shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
            // Applying the wallpaper must not take coins a second time.
            assertEquals(150 - price, balance())

            // Reopened from its card, the paid wallpaper's button is the ad unlock: no coins are taken again.
            AppStart.waitForTimers("the finish page") { shadowOf(main).nextStartedActivity != null } // left at once
            val again = openCard(main, page) { it === item }
            // Reopened, the screen must find the paid record and show the balance already reduced
            // by the price.
            AppStart.waitForTimers("the paid record") { again.downloaded && again.retryCount == 150 - price }
            again.binding.unlockButton.performClick()
            AppStart.waitForTimers("the unlock ad") {
                // Either a showing ad or the AdLoading fragment shows that the button took the ad
                // path rather than spending coins.
                AdNetworkStandIn.showing != null || again.supportFragmentManager.findFragmentByTag("AdLoading") != null
            }
            assertEquals(150 - price, balance())
            assertEquals(150 - price, again.retryCount)
            AdNetworkStandIn.showing?.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun inCoinsModeTooFewCoinsRefuseAndOpenTheCoinsScreen() = inCoinsMode(99) {
        val activity = open(servedWallpaper())
        AppStart.waitForTimers("the balance") { activity.retryCount == 99 }
        activity.binding.unlockButton.performClick()
        // idleFor also runs work posted with up to a second's delay before the started screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(CoinsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(99, balance())
        assertFalse(activity.downloaded)
        assertTrue(activity.binding.unlockButton.isEnabled)
    }
}
