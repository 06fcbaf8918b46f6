package app.ads

import adnetwork.AdNetworkStandIn
import android.app.Activity
import android.os.Looper
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.model.AdSwithcModel
import com.prisanex.app.model.UserAdModel
import mediation.AdMediation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdShowHelperTest {
    private lateinit var activity: Activity
    private var finished = 0
    private val listener = AdFinishedListener { finished++ }

    @Before
    fun setUp() {
        AdMediation.resetForTest()
        AdNetworkStandIn.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Every 3rd item click may show an interstitial; 30 s cool-down after one was closed.
        val inter = AdDetailsFormat(listCardClick = 3, cooldownDuration = 30)
        // Both user models get interval 3, so either one applies.
        AdShowHelper.getConfigInstance().adSwitch = AdSwithcModel(UserAdModel(adInter = inter), UserAdModel(adInter = inter))
        val mediation = AdMediation.getInstance(activity)
        mediation.applyConfig(AdMediation.FORMAT_INTER, """{"ads":[{"type":"max_ins_ad","id":"max-a"}]}""")
        mediation.initialize(activity.application, true, false)
        // Runs the posted loading so an ad is ready before any click.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = AdMediation.resetForTest()

    private fun click() = AdShowHelper.showInterstitialAd(listener, activity, "ad_item_click", "list", true)

    @Test
    fun interstitialShowsOnTheThirdItemClickThenCoolsDown() {
        // Counter 0: clicks 1 and 2 only count and finish at once; click 3 is due.
        AdShowHelper.putIntPref(activity, 0, "PREF_KEY_INTER_SKIP_ad_item_click")
        click()
        click()
        assertEquals(2, finished)
        assertNull(ShadowDialog.getLatestDialog())

        click()
        val ad = ShadowDialog.getLatestDialog()
        // Showing the ad resets the counter.
        assertEquals(0, AdShowHelper.getIntPref(activity, "PREF_KEY_INTER_SKIP_ad_item_click"))
        ad.dismiss()
        // Processing the close lets the flow finish, so finished goes to 3.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, finished)

        // Within the cool-down the next due click shows nothing and the flow goes straight on.
        AdShowHelper.putIntPref(activity, 2, "PREF_KEY_INTER_SKIP_ad_item_click")
        // Counter 2 makes this click due, but the cool-down since the close is still running.
        click()
        assertEquals(4, finished)
        // Still the first dialog, so no second ad was shown.
        assertEquals(ad, ShadowDialog.getLatestDialog())
    }

    @Test
    fun placementWithIntervalZeroNeverShows() {
        // Interval 0 disables the placement, so the click just finishes.
        AdShowHelper.getConfigInstance().adSwitch!!.userModel.adInter.listCardClick = 0
        click()
        assertEquals(1, finished)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
