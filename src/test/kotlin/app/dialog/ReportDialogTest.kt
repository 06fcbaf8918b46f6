/*
 * Tests the report dialog in its two modes. In mail mode, choosing a reason starts an
 * ACTION_SENDTO intent: the subject is built from the title, the report hashtag and the country,
 * and the body starts with the content key and the reason text. In callback mode, the reason goes
 * to the caller and no intent is started. The tests share the default Locale, which one test
 * changes and the @After hook restores.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReportDialogTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default from before the test
     * runs, which restoreLocale puts back.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun theControlScreensReportButtonMailsTheChosenReason() {
        // The returned base is joined directly to relative paths, so the brief's package and
        // preview URLs point at the local content server.
        val base = contentserver.ContentServer.start()
        val brief = SourceBrief("control-1").apply {
            packageUrl = base + "media/package/control-1.zip"
            previewLarger = base + "media/image/control-1.png?w=1080&h=1920"
        }
        val activity = Robolectric.buildActivity(ControlActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ControlActivity::class.java).putExtra("EXTRA_CONTROL", brief)).setup().get()
        activity.binding.previewButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ReportDialog
        // Checked while the dialog is still open, so a second tap cannot stack another dialog.
        assertFalse(activity.binding.previewButton.isEnabled) // no second dialog meanwhile
        val reason = dialog.binding.firstReason as TextView
        reason.performClick()

        // The mail intent is read before the looper is drained, so a reason click must start it at
        // once.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Report: control "))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Content: control-1 is ${reason.text}\n"))
        // The button is checked only after the main looper is drained, so the check also covers a
        // re-enable that is posted rather than run at once.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.binding.previewButton.isEnabled)
    }

    @Test
    fun aReasonIsMailedAsFeedbackWithTheCountryFallingBackToUs() {
        Locale.setDefault(Locale("es", "419")) // Latin America: no ISO country, so "US"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A false flag with a null callback selects mail mode, the opposite of the callback test
        // below.
        val dialog = ReportDialog(activity, "sunset-1", "Sunset", false, null)
        dialog.show()
        val reason = dialog.binding.secondReason as TextView
        reason.performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The subject is compared whole: "Report: " + title + hashtag + the fallback country.
        assertEquals("Report: Sunset ${activity.getString(R.string.report_hashtag)} US", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Content: sunset-1 is ${reason.text}\n"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun inCallbackModeTheReasonGoesToTheCallerAndNoMailIsSent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var reported: String? = null
        // The true flag and the trailing lambda select callback mode; the lambda records the
        // reason text it receives.
        val dialog = ReportDialog(activity, "ai-1", null, true) { reported = it }
        dialog.show()
        // In callback mode the second title line is hidden.
        assertEquals(View.GONE, (dialog.binding.title2 as TextView).visibility)
        val reason = dialog.binding.fourthReason as TextView
        reason.performClick()

        assertEquals(reason.text.toString(), reported)
        // Null means no activity was started, so no mail went out.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }
}
