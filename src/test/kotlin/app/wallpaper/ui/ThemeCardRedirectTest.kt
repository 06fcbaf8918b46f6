/*
 * Checks what a THEME card does when remote config maps themes to a separate app. tapThemeCard
 * starts the content server and activates a redirection plan, then loads the themes category and
 * taps its first card. It then runs the given check and always resets the config. When the app is
 * not installed, the preview dialog opens and its button starts a Play Store intent with a
 * referrer. When it is installed without a launcher entry, a toast reports that it cannot be
 * opened.
 */
package app.wallpaper.ui

import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.RemoteConfigManager
import app.control.KitPreviewDialogFragment
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.AppStart
import com.prisanex.app.R
import content.type.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ThemeCardRedirectTest {

    /** Taps the first card of the content server's THEME category, paged as a THEME pager's page (ThemesFragment's) lists it. */
    private fun tapThemeCard(check: (FragmentActivity, ItemListFragment) -> Unit) {
        contentserver.ContentServer.start()
        val config = RemoteConfigManager.getInstance()
        // The plan names the target package and a category location of 2, which shows up later as
        // utm_content.
        config.firebaseConfig!!.activateValues(mapOf("android_traffic_redirection_plan" to
            """{"theme": "com.example.themes", "theme_target_category_location": 2}"""))
        // true makes the manager read the newly activated values instead of an earlier result.
        config.getTrafficRedirection(true)
        // The finally block resets the config even when the check fails, so later tests see no
        // plan.
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = ItemListFragment().apply {
                arguments = Bundle().apply { putString("list_type", "THEME"); putString("list_key", "themes") }
            }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // Waits until the first card is bound, since the list loads from the server
            // asynchronously.
            AppStart.waitFor("the theme card") { page.binding.rvTheme.findViewHolderForAdapterPosition(0) != null }
            assertEquals("theme-aurora", (page.adapter.peekItem(0) as SourceBrief).key)

            page.binding.rvTheme.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Drains the main looper so the dialog, or the toast, has been shown before the check
            // runs.
            shadowOf(Looper.getMainLooper()).idle()
            check(activity, page)
        } finally {
            config.firebaseConfig!!.activateValues(emptyMap())
            config.getTrafficRedirection(true)
        }
    }

    @Test
    fun aThemeCardOfAnAppNotInstalledOpensThePreviewThenTheStorePage() = tapThemeCard { activity, page ->
        val dialog = page.childFragmentManager.findFragmentByTag("traffic_redirection") as KitPreviewDialogFragment
        assertEquals(ContentType.THEME, dialog.type)

        (dialog.binding.redirectButton as TextView).performClick()
        val store = shadowOf(activity).nextStartedActivity
        // The intent targets the Play Store app package instead of a browser.
        assertEquals("com.android.vending", store.`package`)
        val url = store.dataString!!
        // The referrer is URL-encoded (%3D for "=", %26 for "&"); its end carries the configured
        // location 2.
        assertTrue(url, url.startsWith("https://play.google.com/store/apps/details?id=com.example.themes&referrer=utm_source%3D"))
        assertTrue(url, url.endsWith("utm_medium%3Dtraffic_redirection%26utm_content%3D2"))
    }

    @Test
    fun aThemeCardOfAnInstalledAppWithNoLauncherEntrySaysItCannotOpenIt() {
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // The fake package has no activities, so it has no launcher intent even though it counts
        // as installed.
        packages.installPackage(PackageInfo().apply { packageName = "com.example.themes" })
        try {
            tapThemeCard { activity, page ->
                assertNull(page.childFragmentManager.findFragmentByTag("traffic_redirection"))
                assertEquals(activity.getString(R.string.app_open_failed), ShadowToast.getTextOfLatestToast())
            }
        } finally {
            // Removed in finally, so other tests see the app as not installed.
            packages.deletePackage("com.example.themes")
        }
    }
}
