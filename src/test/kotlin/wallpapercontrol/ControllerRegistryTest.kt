/*
 * Checks the controller from ControllerRegistry against real files and Settings.Secure under
 * Robolectric. An applied theme counts only once its directory exists under controlDir. The
 * permission check follows this app's entry in ENABLED_ACCESSIBILITY_SERVICES.
 */
package wallpapercontrol

import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ControllerRegistryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val control = ControllerRegistry.controller()

    @Test
    fun appliedThemeNeedsItsDirectoryAndSettingsSwitchKeepsIt() {
        // No theme directory exists yet under controlDir.
        assertFalse(control.hasResources(context))
        control.setControlEnabled(context, "theme1", true)
        // applied key without a downloaded directory counts as nothing applied
        assertNull(control.appliedResource(context))
        // Creating the directory is what makes both hasResources and appliedResource succeed. The
        // latter then returns the directory's absolute path.
        val dir = File(control.controlDir(context), "theme1").apply { mkdirs() }
        assertTrue(control.hasResources(context))
        assertEquals(dir.absolutePath, control.appliedResource(context))
        // the settings switch passes "" and must not forget the applied theme
        control.setControlEnabled(context, "", false)
        // Only the enabled flag follows the false.
        assertFalse(control.isEnabled(context))
        assertEquals(dir.absolutePath, control.appliedResource(context))
    }

    @Test
    fun permissionFollowsTheAccessibilitySetting() {
        // The accessibility setting holds no entry for this app yet.
        assertFalse(control.hasPermissions(context))
        // The setting is a colon-separated list of package/class names. This app's entry sits
        // second, so the check has to search the list rather than match the whole value.
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "other.pkg/.Svc:${context.packageName}/${CenterControl.SERVICE_CLASS}"
        )
        assertTrue(control.hasPermissions(context))
    }
}
