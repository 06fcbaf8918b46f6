package app.control

import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.events.ControlEvents
import androidx.datastore.preferences.core.edit
import app.ads.PrefsStore
import app.ads.PrefsStore.dataStore
import kotlinx.coroutines.runBlocking
import androidx.fragment.app.FragmentActivity
import android.widget.Button
import app.download.MediaStorage
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wallpapercontrol.CenterControl
import wallpapercontrol.ControllerRegistry

@RunWith(RobolectricTestRunner::class)
class GuideDialogTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun enablingAnInstalledThemeWalksThroughThePermissionGuide() {
        MediaStorage.getControlFile(context, "control-5").mkdirs()
        val controller = Robolectric.buildActivity(
            ControlActivity::class.java,
            Intent(context, ControlActivity::class.java).putExtra("EXTRA_CONTROL", SourceBrief("control-5"))
        ).setup()
        val activity = controller.get()
        val end = System.currentTimeMillis() + 15_000
        while (!activity.hasPreview && System.currentTimeMillis() < end) idle()
        assertTrue(activity.hasPreview)
        assertFalse(activity.hasWatermark) // the control center is not switched on yet

        // the theme is there but the control center is off: the button opens the set-up guide
        activity.binding.downloadButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as GuideDialog
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PermissionGuideFragment>().single()
        val allow = page.binding.secondary as Button
        assertEquals(activity.getString(R.string.guide_permission_allow), allow.text)

        // first tap: the hint popup explains the service, its accept opens the accessibility settings
        allow.performClick()
        idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("acc_permission_hint") as AccessPopupFragment
        popup.binding.acceptButton.performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // the user switched the service on: back in the app the page shows it and the dialog may move on
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${context.packageName}/${CenterControl.SERVICE_CLASS}"
        )
        controller.pause().resume()
        idle()
        assertEquals(activity.getString(R.string.guide_permission_allowed), allow.text)
        assertTrue(dialog.binding.viewPager.isUserInputEnabled)

        // the guide's own button ends it and applies the theme
        dialog.binding.actionButton.performClick()
        idle()
        assertTrue(ControllerRegistry.controller().isEnabled(context))
        assertTrue(ShadowDialog.getLatestDialog() is ControlGuideDialog)
    }

    @Test
    fun theLastPageShowsEachPermissionsStateAndOpensItsSettings() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val page = ButtonGridFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val battery = page.binding.button2 as Button
        assertEquals(activity.getString(R.string.guide_permission_allow), battery.text)

        // each button opens its own system page: mode 0 notification access, 2 the battery exemption
        (page.binding.button1 as Button).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        battery.performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)

        // granted there: the page reads the system again when it comes back
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        controller.pause().resume()
        assertEquals(activity.getString(R.string.guide_permission_allowed), battery.text)
        assertFalse((page.binding.button1 as Button).isSelected)
    }

    @Test
    fun theFirstApplyShowsThePullHintUntilThePanelIsOpenedOnce() {
        MediaStorage.getControlFile(context, "control-7").mkdirs()
        // a first set-up: the process's one control datastore may hold an earlier test's flag
        runBlocking { context.dataStore.edit { it.remove(PrefsStore.firstSetupKey) } }
        val activity = Robolectric.buildActivity(
            ControlActivity::class.java,
            Intent(context, ControlActivity::class.java).putExtra("EXTRA_CONTROL", SourceBrief("control-7"))
        ).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (!(activity.hasPreview && activity.isAdLoaded) && System.currentTimeMillis() < end) idle()
        assertTrue(activity.isAdLoaded) // the control datastore's first-setup flag

        activity.onApplyClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as ControlGuideDialog
        val hint = dialog.binding.request as TextView
        assertEquals(View.VISIBLE, hint.visibility)

        // a pull opens the panel: the hint has been followed and goes
        ControlEvents.panelOpened()
        idle()
        assertEquals(View.GONE, hint.visibility)
        assertEquals(View.GONE, (dialog.binding.lock as TextView).visibility)
        // the first set-up is over: the next apply shows no hint
        val until = System.currentTimeMillis() + 10_000
        while (activity.isAdLoaded && System.currentTimeMillis() < until) idle()
        assertFalse(activity.isAdLoaded)
    }
}
