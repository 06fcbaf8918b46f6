package app.wallpaper.ui

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.RemoteConfigManager
import app.control.KitPreviewDialogFragment
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.AppStart
import content.type.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeCardRedirectTest {

    @Test
    fun aThemeCardOfAnAppNotInstalledOpensThePreviewThenTheStorePage() {
        contentserver.ContentServer.start()
        val config = RemoteConfigManager.getInstance()
        config.firebaseConfig!!.activateValues(mapOf("android_traffic_redirection_plan" to
            """{"theme": "com.example.themes", "theme_target_category_location": 2}"""))
        config.getTrafficRedirection(true)
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // The content server's THEME category, paged as a THEME pager's page (ThemesFragment's) lists it.
            val page = ItemListFragment().apply {
                arguments = Bundle().apply { putString("list_type", "THEME"); putString("list_key", "themes") }
            }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            AppStart.waitFor("the theme card") { page.binding.rvTheme.findViewHolderForAdapterPosition(0) != null }
            assertEquals("theme-aurora", (page.adapter.peekItem(0) as SourceBrief).key)

            page.binding.rvTheme.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = page.childFragmentManager.findFragmentByTag("traffic_redirection") as KitPreviewDialogFragment
            assertEquals(ContentType.THEME, dialog.type)

            (dialog.binding.redirectButton as TextView).performClick()
            val store = shadowOf(activity).nextStartedActivity
            assertEquals("com.android.vending", store.`package`)
            val url = store.dataString!!
            assertTrue(url, url.startsWith("https://play.google.com/store/apps/details?id=com.example.themes&referrer=utm_source%3D"))
            assertTrue(url, url.endsWith("utm_medium%3Dtraffic_redirection%26utm_content%3D2"))
        } finally {
            config.firebaseConfig!!.activateValues(emptyMap())
            config.getTrafficRedirection(true)
        }
    }
}
