package app.control

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateUsDialogTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Touches the [stars]-th star of the shown dialog, submits, and returns the screen it opens. */
    private fun rate(main: MainActivity, stars: Int): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("rate_us") as RateUsDialog
        // A phone gives the dialog its screen's width (the test window has no minimum width).
        dialog.requireDialog().window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        shadowOf(Looper.getMainLooper()).idle()
        val container = dialog.binding.starsContainer as LinearLayout
        val star = container.getChildAt(stars - 1)
        val now = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, star.left + star.width / 2f, 1f, 0))
        assertEquals(stars, dialog.rating)
        while (shadowOf(app).nextStartedActivity != null) { /* earlier screens */ }
        (dialog.binding.submitButton as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun fiveStarsOpenTheStorePageFewerTheFeedbackMail() {
        // A new process each start: the first start of the home screen only defers the prompt.
        RateUsDialog.selectedRating = -1
        RateUsDialog.shouldPrompt = true
        val first = AppStart.laterLaunch()
        val consent = first.supportFragmentManager.findFragmentByTag("privacy_policy_dialog") as ConsentDialogFragment
        consent.requireView().findViewById<View>(R.id.positive_button).performClick() // accepted once
        RateUsDialog.selectedRating = -1
        AppStart.restartProcess()
        while (shadowOf(app).nextStartedActivity != null) { /* the first start's screens */ }
        val intent = AppStart.nextIntent(AppStart.start(AppStart.launcherIntent()))!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        val mail = rate(controller.get(), 4)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))

        controller.pause().resume() // the dialog comes back while no rating was stored
        val store = rate(controller.get(), 5)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/apps/details?id=" + app.packageName))
    }
}
