/*
 * Checks AdMediation under Robolectric. Each test resets the shared singleton and
 * AdNetworkStandIn, applies a JSON list of units for one format, calls initialize, then drains the
 * main looper so the loads finish. AdNetworkStandIn.noFill names the unit ids that get no fill.
 * AdNetworkStandIn.requests records each load as network:id, which shows the order the units were
 * tried. Showing an ad opens a dialog, and dismissing it and idling again delivers the callbacks
 * that Events or the reward lambda collects.
 */
package mediation

import adnetwork.AdNetworkStandIn
import android.app.Activity
import android.os.Looper
import app.callback.AdCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdMediationTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // AdMediation is reached through getInstance and the static isAdEnabled, so resetForTest
        // runs before and after every test to keep one test's setup out of the next.
        AdMediation.resetForTest()
        // The tests assert on the noFill set and the requests list, so these start from a reset
        // each time.
        AdNetworkStandIn.reset()
    }

    @After
    fun tearDown() = AdMediation.resetForTest()

    /**
     * Runs the tasks posted to the paused main looper. Loads and ad callbacks arrive through it,
     * so each step that should finish something is followed by idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Records each callback by name in arrival order, so an assertion checks both which callbacks
     * came and their sequence.
     */
    private class Events : AdCallback() {
        val seen = ArrayList<String>()
        override fun onAdShown() { seen.add("shown") }
        override fun onAdClosed() { seen.add("closed") }
        override fun onAdFailed(message: String?) { seen.add("failed") }
        override fun onRewarded(rewardType: Int, reward: String?) { seen.add("reward") }
    }

    @Test
    fun interstitialFallsThroughToTheNextNetworkInOrderAndShows() {
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_INTER,
            """{"ads":[{"type":"max_ins_ad","id":"max-a"},{"type":"max_ins_ad","id":"max-b"}]}""")
        // max-a gets no fill, so the load has to move on to max-b. Both requests then appear in
        // config order, and max-b's ad is the one ready.
        AdNetworkStandIn.noFill.add("max-a")
        mediation.initialize(context, true, false)
        idle()
        assertEquals(listOf("max:max-a", "max:max-b"), AdNetworkStandIn.requests)
        assertTrue(mediation.interstitialAd.isReady())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        mediation.interstitialAd.show(activity, events)
        // show opened a dialog. Dismissing it and idling ends the ad, which gives onAdClosed after
        // onAdShown.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("shown", "closed"), events.seen)
    }

    @Test
    fun earlierNetworkWinsWhenSeveralFill() {
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_INTER,
            """{"ads":[{"type":"max_ins_ad","id":"max-a"},{"type":"max_ins_ad","id":"max-b"}]}""")
        mediation.initialize(context, true, false)
        idle()
        // Both units can fill here, yet the cached ad carries max-a's id, so the earlier unit in
        // the list wins.
        val ad = mediation.interstitialProvider.cachedAd as com.applovin.mediation.ads.MaxInterstitialAd
        assertEquals("max-a", ad.adUnitId)
    }

    @Test
    fun rewardedAdGrantsItsReward() {
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        idle()
        assertTrue(mediation.rewardedAd.isReady())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var granted: Boolean? = null
        // The lambda receives whether the reward was granted. granted stays null unless that
        // callback runs.
        mediation.rewardedAd.show(activity) { granted = it }
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(true, granted)
    }

    @Test
    fun appOpenAdLoadsTheNextUnitAfterANoFillAndShows() {
        val mediation = AdMediation.getInstance(context)
        // App-open units are configured under FORMAT_INTER, yet they load into appOpenAd, and
        // their requests are logged under admob.
        mediation.applyConfig(AdMediation.FORMAT_INTER,
            """{"ads":[{"type":"admob_app_open_ad","id":"open-a"},{"type":"admob_app_open_ad","id":"open-b"}]}""")
        AdNetworkStandIn.noFill.add("open-a")
        mediation.initialize(context, true, false)
        idle()
        assertEquals(listOf("admob:open-a", "admob:open-b"), AdNetworkStandIn.requests)
        assertTrue(mediation.appOpenAd.isReady())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        mediation.appOpenAd.show(activity, events)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("shown", "closed"), events.seen)
    }

    @Test
    fun premiumUserGetsNoAd() {
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        // Turning ads off before initialize means no unit is requested. show then reports
        // onAdFailed at once, since events.seen is checked without an idle().
        AdMediation.isAdEnabled = false
        mediation.initialize(context, true, false)
        idle()
        assertTrue(AdNetworkStandIn.requests.isEmpty())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        mediation.rewardedAd.show(activity, events)
        assertEquals(listOf("failed"), events.seen)
    }
}
