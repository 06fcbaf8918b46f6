package app.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prisanex.app.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportDialogTest {
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun aReasonIsMailedAsFeedbackWithTheCountryFallingBackToUs() {
        Locale.setDefault(Locale("es", "419")) // Latin America: no ISO country, so "US"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ReportDialog(activity, "sunset-1", "Sunset", false, null)
        dialog.show()
        val reason = dialog.binding.secondReason as TextView
        reason.performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Report: Sunset ${activity.getString(R.string.report_hashtag)} US", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Content: sunset-1 is ${reason.text}\n"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun inCallbackModeTheReasonGoesToTheCallerAndNoMailIsSent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var reported: String? = null
        val dialog = ReportDialog(activity, "ai-1", null, true) { reported = it }
        dialog.show()
        assertEquals(View.GONE, (dialog.binding.title2 as TextView).visibility)
        val reason = dialog.binding.fourthReason as TextView
        reason.performClick()

        assertEquals(reason.text.toString(), reported)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }
}
