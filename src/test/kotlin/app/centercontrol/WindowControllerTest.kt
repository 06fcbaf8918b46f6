/*
 * Checks the overlay that WindowController adds once the accessibility service connects.
 * applyTheme writes a theme folder with a JSON config and a PNG background and enables it before
 * the service connects. The first test pulls the trigger to open the themed panel and taps the
 * background to close it. The second shows that a short pull opens nothing and that disabling the
 * control removes the trigger. tearDown clears WindowController's overlays and service reference,
 * which outlive a single test.
 */
package app.centercontrol

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerAccessibilityService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wallpapercontrol.ControllerRegistry

@RunWith(RobolectricTestRunner::class)
class WindowControllerTest {
    /**
     * create() runs onCreate, and connect then runs onServiceConnected, after which triggerView is
     * expected to be set.
     */
    private fun connectedService(): CenterControllerAccessibilityService {
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).create().get()
        PanelPull.connect(service)
        return service
    }

    private fun applyTheme(context: Context) {
        val control = ControllerRegistry.controller()
        val dir = File(control.controlDir(context), "blue").apply { mkdirs() }
        // A pullBarColor of #0000FF with alpha 1.0 is what the first test reads back as Color.BLUE
        // on the trigger's background.
        File(dir, "MyControllerJsonConfig.json").writeText("""{"pullBarColor":"#0000FF","pullBarAlpha":1.0}""")
        File(dir, "control_bg.png").outputStream().use {
            // A 4x4 bitmap is enough, because the test only checks that the panel background
            // becomes a BitmapDrawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        control.setControlEnabled(context, "blue", true)
    }

    @After
    fun tearDown() {
        WindowController.removeOverlays()
        WindowController.accessibilityService = null
    }

    @Test
    fun pullOnTriggerShowsThemedPanel() {
        // This service instance only serves as a Context for writing the theme; the connected
        // service is a separate one built by connectedService.
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).get()
        applyTheme(service)
        connectedService()
        val trigger = WindowController.triggerView!!
        assertNotNull(trigger.parent)
        assertEquals(Color.BLUE, (trigger.background as ColorDrawable).color)

        PanelPull.pull(trigger)
        val panel = WindowController.panelView!!
        assertNotNull(panel.parent)
        assertTrue(WindowController.isPanelOpen)
        assertTrue(WindowController.backgroundImage!!.drawable is BitmapDrawable)

        // a tap on the panel background closes it, the trigger stays
        WindowController.backgroundImage!!.performClick()
        assertNull(WindowController.panelView)
        assertNotNull(trigger.parent)
    }

    @Test
    fun shortPullClosesAndSwitchOffRemovesTrigger() {
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).get()
        applyTheme(service)
        connectedService()
        val trigger = WindowController.triggerView!!
        // openThreshold() - 1 ends the drag one unit short of the threshold, so the panel must
        // stay closed.
        PanelPull.pull(trigger, WindowController.openThreshold() - 1f)
        assertNull(WindowController.panelView)

        // the settings switch turns the overlay off at once
        ControllerRegistry.controller().setControlEnabled(service, "", false)
        assertNull(WindowController.triggerView)
        assertNull(trigger.parent)
    }
}
