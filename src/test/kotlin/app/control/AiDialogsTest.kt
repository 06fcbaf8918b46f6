/*
 * Shows OptionDialogFragment and LoadingDialogFragment in a bare FragmentActivity and drives them
 * through their buttons and the main looper's clock. option builds an option dialog for a given
 * mode, counts confirmations in a shared one-element array and idles so the dialog's view exists
 * before buttons are looked up. After each action the tests check the count and isAdded to tell
 * paths that confirm from paths that only dismiss.
 */
package app.control

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The AI tab's two dialogs: the hint / leave dialog and the wait-for-an-ad dialog. */
@RunWith(RobolectricTestRunner::class)
class AiDialogsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A one-element array lets the lambda increment a count the test reads, and passing one array
     * to several dialogs adds up their confirmations.
     */
    private fun option(mode: Int, confirmed: IntArray): OptionDialogFragment {
        val dialog = OptionDialogFragment()
        dialog.mode = mode
        dialog.message = "Leave this page?"
        dialog.listener = ConfirmCallback { confirmed[0]++ }
        dialog.show(activity.supportFragmentManager, "ai_hint_dialog")
        idle()
        return dialog
    }

    @Test
    fun leaveDialogConfirmsOnlyThroughItsLeftButton() {
        val confirmed = IntArray(1)
        val stay = option(2, confirmed)
        // Mode 2 hides option_primary, and closing through install_close dismisses the dialog
        // without confirming.
        assertEquals(View.GONE, stay.requireView().findViewById<View>(R.id.option_primary).visibility)
        stay.requireView().findViewById<View>(R.id.install_close).performClick()
        idle()
        assertEquals(0, confirmed[0])
        assertFalse(stay.isAdded)

        val leave = option(2, confirmed)
        leave.requireView().findViewById<View>(R.id.option_left).performClick()
        idle()
        assertEquals(1, confirmed[0])
        assertFalse(leave.isAdded)
    }

    @Test
    fun hintDialogShowsOneButtonAndModeZeroClosesAtOnce() {
        val confirmed = IntArray(1)
        val hint = option(1, confirmed)
        // Mode 1 reverses the layout: option_primary shows and option_left is hidden.
        assertEquals(View.VISIBLE, hint.requireView().findViewById<View>(R.id.option_primary).visibility)
        assertEquals(View.GONE, hint.requireView().findViewById<View>(R.id.option_left).visibility)
        hint.requireView().findViewById<View>(R.id.option_primary).performClick()
        idle()
        assertEquals(1, confirmed[0])

        // In mode 0 the dialog is no longer added after show and idle, and the count stays at 1
        // because it confirms nothing.
        assertFalse(option(0, confirmed).isAdded)
        assertEquals(1, confirmed[0])
    }

    @Test
    fun adWaitGivesUpAfterFiveSecondsWithoutCallingBack() {
        var completed = false
        val dialog = LoadingDialogFragment()
        dialog.callback = CompletionListener { completed = true }
        dialog.show(activity.supportFragmentManager, "AdLoading")
        idle()
        assertTrue(dialog.isAdded)

        // Six seconds of looper time passes the five-second wait, so the timeout runs, shows the
        // toast and dismisses the dialog without calling the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertFalse(completed)
        assertFalse(dialog.isAdded)
        assertEquals(activity.getString(R.string.ad_load_timeout), ShadowToast.getTextOfLatestToast())
        // A null from findFragmentByTag shows the dialog was removed from the fragment manager,
        // not just hidden.
        assertNull(activity.supportFragmentManager.findFragmentByTag("AdLoading"))
    }
}
