/*
 * Drives the coins screen end to end. Each test wipes the database, which is shared across tests,
 * stores the first-launch grant and opens CoinsActivity. It then waits until the balance text
 * matches the remote config's default coins and adds coins, once from the daily button and once
 * from a rewarded ad. Balance updates arrive asynchronously, so every check on the count goes
 * through AppStart.waitForTimers with a condition on the shown text.
 */
package com.prisanex.app.activity

import android.os.Looper
import app.ads.RemoteConfigManager
import app.ads3.AdSdkBridge
import app.control.CounterDialogFragment
import app.di.AppComponent
import app.rewards.InitialCoinsGrant
import app.rewards.RewardsManager
import com.prisanex.app.AppStart
import kotlinx.coroutines.Dispatchers
import mediation.AdMediation
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinsActivityTest {
    @Test
    fun dailyClaimFromTheCoinsChipAddsItsCoinsOnce() {
        val context = RuntimeEnvironment.getApplication()
        // A first visit: only the first-launch grant stored, no daily bonus yet (the database outlives a test).
        runBlocking(Dispatchers.IO) {
            AppComponent.getDatabase().clearAllTables()
            InitialCoinsGrant(RewardsManager.getStore(), null).invokeSuspend(Unit)
        }
        // Opening through the bridge and then taking the started intent checks the intent that
        // this entry point builds, not a hand-made one.
        AdSdkBridge.openCoinsActivity(context, "main")
        val intent = shadowOf(context).nextStartedActivity
        val activity = Robolectric.buildActivity(CoinsActivity::class.java, intent).setup().get()
        // The expected numbers come from the same config the screen reads. For example, a default
        // of 100 and a daily bonus of 50 make the test wait for "100" and then "150".
        val coins = RemoteConfigManager.getConfigInstance().getCoinsConfig(false)
        val start = coins.defaultCoins
        AppStart.waitForTimers("the first visit's balance") { activity.binding.coinsCount.text.toString() == start.toString() }
        assertTrue(activity.binding.dailyCoinsButton.isEnabled)

        activity.binding.dailyCoinsButton.performClick()
        AppStart.waitForTimers("the daily coins") { activity.binding.coinsCount.text.toString() == (start + coins.coinsPage.daily).toString() }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("coins") is CounterDialogFragment)
        // Today's bonus is stored, so the daily button stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.binding.dailyCoinsButton.isEnabled)
        // After the claim, the button shows the bonus as "+ N" while it stays disabled.
        assertEquals("+ ${coins.coinsPage.daily}", activity.binding.dailyCoinsButton.text.toString())
    }
    @Test
    fun aWatchedRewardAdAddsItsCoins() {
        val context = RuntimeEnvironment.getApplication()
        runBlocking(Dispatchers.IO) {
            AppComponent.getDatabase().clearAllTables()
            InitialCoinsGrant(RewardsManager.getStore(), null).invokeSuspend(Unit)
        }
        // Mediation is reset and given one AdMob reward slot so that an ad can be ready when the
        // reward button is pressed. The idle() afterwards lets initialization finish on the main
        // looper.
        AdMediation.resetForTest()
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(CoinsActivity::class.java).setup().get()
        val start = RemoteConfigManager.getConfigInstance().getCoinsConfig(false).defaultCoins
        AppStart.waitForTimers("the balance") { activity.binding.coinsCount.text.toString() == start.toString() }
        activity.binding.adRewardButton.performClick()
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        // getBonusCoins() gives the reward's amount, so the balance must reach the default plus
        // that amount.
        AppStart.waitForTimers("the reward's coins") { activity.binding.coinsCount.text.toString() == (start + activity.getBonusCoins()).toString() }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("coins") is CounterDialogFragment)
    }
}
