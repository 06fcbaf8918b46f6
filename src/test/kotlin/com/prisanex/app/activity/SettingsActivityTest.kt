/*
 * Checks SettingsActivity's rows by the intents their clicks start, read back from the activity's
 * queue of started intents. It walks the control-center switch through both refusals and its final
 * enable, and the hidden admin gate through taps on the version text and the password dialog. One
 * test starts from a launched home screen and goes through settings to the saved-wallpapers screen
 * to check text contrast there. Remote config values a test activates are reset in a finally
 * block.
 */
package com.prisanex.app.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.ads.RemoteConfigManager
import app.download.MediaStorage
import android.provider.Settings
import app.control.ConfirmDialog
import androidx.core.graphics.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.fragment.WallpaperFragment
import com.prisanex.app.fragment.emptyTitleContrast
import app.wallpaper.ui.SourceListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wallpapercontrol.CenterControl
import wallpapercontrol.ControllerRegistry

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Runs create, start and resume, so the views and their click listeners are live before any
     * click.
     */
    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Each call pops one intent from the queue, so the checks must follow the click order; a click
     * that starts nothing gives null, and the caller's !! then throws.
     */
    private fun clickAndNext(activity: SettingsActivity, id: Int): Intent {
        activity.findViewById<android.view.View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun rowsOpenTheirTargets() {
        val activity = open()
        val rate = clickAndNext(activity, R.id.settings_rate_us)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The store link must carry the app's own package name, or it would open another listing.
        assertTrue(rate.dataString!!.startsWith("https://play.google.com/store/apps/details?id=" + activity.packageName))

        val mail = clickAndNext(activity, R.id.settings_feedback)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Demand "))

        assertEquals("https://legal.example/Privacy-Policy.html", clickAndNext(activity, R.id.pp).dataString)
        assertEquals("https://legal.example/Terms-of-Service.html", clickAndNext(activity, R.id.tou).dataString)
        assertEquals(MyWallpaperActivity::class.java.name, clickAndNext(activity, R.id.settings_my_row).component!!.className)
        val vip = clickAndNext(activity, R.id.settings_remove_ads)
        assertEquals(VipActivity::class.java.name, vip.component!!.className)
        assertEquals("setting", vip.getStringExtra("fromWhere"))
    }

    @Test
    fun fromHomeTheRemoveAdsButtonShowsAndMyWallpapersTabLabelsAndEmptyListTextAreReadable() {
        // The wallpaper tab's back button is the way into settings from home, and it is pressed
        // only after the categories show, once the tab's views are in place.
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        tab.binding.backButton.performClick()
        val settings = AppStart.follow(main) as SettingsActivity
        assertNotNull(settings.findViewById<ImageView>(R.id.settings_remove_ads).drawable)

        settings.findViewById<View>(R.id.settings_my_row).performClick()
        val my = AppStart.follow(settings) as MyWallpaperActivity
        // The labels are read against the tab strip's colour over the screen's background.
        val tabs = my.findViewById<TabLayout>(R.id.my_tabs)
        val label = tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.my_tab_selected)
        // The strip's fill is laid over the screen's background colour with compositeColors, so
        // the label is measured against the colour actually seen; 4.5 is the WCAG AA ratio for
        // normal text.
        val strip = (tabs.background as MaterialShapeDrawable).fillColor!!.defaultColor
        val screen = ((tabs.parent as View).background as ColorDrawable).color
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, ColorUtils.compositeColors(strip, screen)) >= 4.5)
        // nothing downloaded: the empty list's text is readable too
        val page = my.getTabAdapter().fragments[0] as SourceListFragment
        AppStart.waitFor("the empty list") { page.binding.noDataView.visibility == View.VISIBLE }
        AppStart.screenshot(my, "MyWallpaperActivity-noData")
        // The empty list's text must meet the same 4.5 ratio as the tab labels.
        assertTrue(emptyTitleContrast(page.binding.noDataView as ViewGroup) >= 4.5)
    }

    @Test
    fun controlSwitchNeedsADownloadedTheme() {
        val activity = open()
        val switch = activity.findViewById<SwitchCompat>(R.id.settings_control_switch)
        // The click first turns the switch on; the activity's handling must turn it back off when
        // no theme is present.
        switch.performClick()
        // No theme downloaded: the switch goes back off and says why.
        assertFalse(switch.isChecked)
        assertEquals(activity.getString(R.string.settings_no_control_resource), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun controlSwitchAsksForTheServiceThenEnablesTheControlCenter() {
        val context = RuntimeEnvironment.getApplication()
        val control = ControllerRegistry.controller()
        // A theme downloaded and applied, then switched off.
        MediaStorage.getControlFile(context, "theme1").mkdirs()
        control.setControlEnabled(context, "theme1", false)
        val activity = open()
        val switch = activity.findViewById<SwitchCompat>(R.id.settings_control_switch)
        switch.performClick()
        // Accessibility service off: the switch stays off and the permissions screen opens.
        assertFalse(switch.isChecked)
        assertEquals(ControlPermissionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(control.isEnabled(context))

        // Writing this package's service into the secure setting makes the accessibility service
        // read as enabled, so the second click passes the check that the first one failed.
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${context.packageName}/${CenterControl.SERVICE_CLASS}"
        )
        switch.performClick()
        assertTrue(switch.isChecked)
        assertTrue(control.isEnabled(context))
    }

    /**
     * Idling after the taps runs whatever they posted, such as the dialog being added, before the
     * caller checks for it.
     */
    private fun tapVersion(activity: SettingsActivity, times: Int) {
        val version = activity.findViewById<TextView>(R.id.settings_version)
        repeat(times) { version.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enter(activity: SettingsActivity, password: String) {
        // Finds the dialog by its tag; if it is not showing, the cast throws, so the caller must
        // have made it appear first.
        val dialog = activity.supportFragmentManager.findFragmentByTag("admin_password_dialog") as ConfirmDialog
        dialog.binding.primary.setText(password)
        dialog.binding.fourthView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun adminPanelOpensOnlyWithTheRemotePassword() {
        val client = RemoteConfigManager.getInstance().firebaseConfig!!
        // The gate compares against this remote value, so the test sets its own password and
        // clears it again afterwards.
        client.activateValues(mapOf("android_admin_password" to "s3cret"))
        try {
            gate()
        } finally {
            client.activateValues(emptyMap())
        }
    }

    private fun gate() {
        val activity = open()
        // Nine taps are not enough, and the tenth brings up the password dialog.
        tapVersion(activity, 9)
        assertNull(activity.supportFragmentManager.findFragmentByTag("admin_password_dialog"))
        tapVersion(activity, 1)
        // A wrong password gives a toast and starts nothing.
        enter(activity, "wrong")
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // After the wrong entry the test taps ten more times to bring the dialog back before
        // entering the right password.
        tapVersion(activity, 10)
        enter(activity, "s3cret")
        assertEquals(AdmActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The right password also stores PREF_KEY_DIRECT_ACCESS, after which one tap opens
        // AdmActivity without asking.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("PREF_KEY_DIRECT_ACCESS", false))
        // With direct access one tap opens the panel.
        tapVersion(activity, 1)
        assertEquals(AdmActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
