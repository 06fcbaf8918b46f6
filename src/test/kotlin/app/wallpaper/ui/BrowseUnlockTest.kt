/*
 * Runs the reward path of a locked browse card. A concrete browse fragment is hosted in a
 * FragmentActivity, and DownloadCallback.onRewarded is called as if the rewarded ad had paid out.
 * The test then polls until the download screen for the theme is started and checks that the
 * database holds the theme as unlocked.
 */
package app.wallpaper.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.di.AppComponent
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A browse page as the tabs host it (BaseBrowseFragment is abstract). */
class HostedBrowseFragment : BaseBrowseFragment() {
    /**
     * Returns true and does nothing else; the test does not read it.
     */
    override fun showLoading(): Boolean = true
    override fun onDownloadProgress(progress: Int) {}
}

@RunWith(RobolectricTestRunner::class)
class BrowseUnlockTest {
    @Test
    fun aRewardForALockedControlThemeStoresTheUnlockAndOpensItsDownloadScreen() {
        AppComponent.init(RuntimeEnvironment.getApplication())
        // Clears the tables first, so the stored row found at the end can only come from this
        // reward.
        runBlocking(Dispatchers.IO) { AppComponent.getDatabase().clearAllTables() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostedBrowseFragment()
        // Added by tag with no container and committed at once, so the fragment is attached before
        // the callback uses it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "browse").commitNow()
        val theme = SourceBrief("control-2").apply { isFree = 1; sourceType = 9; packageUrl = "http://127.0.0.1/none.zip" }

        // The rewarded ad of the card's unlock has paid out (mode 4: a control theme).
        DownloadCallback(fragment, theme, 0, AdFinishedHandler(fragment, theme, 4), activity).onRewarded(1, "unlock")

        // The screen opens after asynchronous work, so this polls up to 100 times, 20 ms apart,
        // and drains the main looper between tries.
        var next = shadowOf(activity).nextStartedActivity
        repeat(100) {
            if (next != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(activity).nextStartedActivity
        }
        assertNotNull(next)
        assertEquals(ControlDownloadActivity::class.java.name, next!!.component!!.className)
        // The brief is passed as a Serializable extra under EXTRA_CONTROL; only its key is
        // compared.
        assertEquals("control-2", (next!!.getSerializableExtra("EXTRA_CONTROL") as SourceBrief).key)
        // The unlock is stored, so the next page load shows the theme unlocked.
        val stored = runBlocking(Dispatchers.IO) { AppComponent.getInstance().rewardAdUnlockStatusDao().getAll() }
        // single() also fails if the key has no stored row or more than one.
        assertFalse(stored.single { it.key == "control-2" }.isLocked)
    }
}
