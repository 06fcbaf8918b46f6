/*
 * Checks SettingsLauncher against Robolectric's settings store. Setting a brightness clamps it to
 * the system maximum and turns automatic brightness off. Requesting notification listener access
 * opens the platform's listener settings screen.
 */
package centercontrol

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsLauncherTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun brightnessIsClampedAndSwitchesAutoOff() {
        SettingsLauncher.setAutoBrightness(context, true)
        assertTrue(SettingsLauncher.isAutoBrightnessEnabled(context))
        // 300 is above the 0–255 brightness range, so the value read back is 255.
        SettingsLauncher.setBrightness(context.contentResolver, 300)
        assertEquals(255, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertFalse(SettingsLauncher.isAutoBrightnessEnabled(context))
    }

    @Test
    fun musicCommandsWaitForNotificationAccess() {
        // The call returns true here and leaves the settings intent as the next started activity.
        assertTrue(SettingsLauncher.requestNotificationListenerAccess(context))
        assertEquals(
            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
            shadowOf(context).nextStartedActivity.action
        )
    }

}
