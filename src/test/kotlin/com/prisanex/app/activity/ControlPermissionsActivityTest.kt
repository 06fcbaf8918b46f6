/*
 * Checks the control-center permission list: ten rows show what the system reports, and their
 * buttons open the matching system settings. Shadowed PowerManager and AppOpsManager change that
 * state. A pause and resume then makes the rows show the new values, as a return from the settings
 * screen would. row() must be called again after each change to get the freshly bound view.
 */
package com.prisanex.app.activity

import android.app.AppOpsManager
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ControlPermissionsActivityTest {

    /**
     * Lays the list out 20000 px tall so that all ten rows are bound, then returns the item view
     * at the given adapter position. It has to run again after any change, because rows are
     * rebound only on layout.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun rowsShowTheSystemStateAndOpenTheirSettings() {
        val controller = Robolectric.buildActivity(ControlPermissionsActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.setting_recycle)
        assertEquals(10, list.adapter!!.itemCount)

        // battery optimisation still on: its button asks for the exemption
        val battery = row(list, activity.firstSectionEnd)
        val button = battery.findViewById<TextView>(R.id.wallpaper_settings)
        assertEquals(activity.getString(R.string.permission_go_set), button.text)
        button.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.action)
        // The request carries the app's package as a "package:" URI in its data.
        assertEquals("package:" + activity.packageName, intent.dataString)

        // granted in the system settings: after coming back the row says so and its button is off
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        val appOps = activity.getSystemService(AppOpsManager::class.java)
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        controller.pause().resume()
        val granted = row(list, activity.firstSectionEnd).findViewById<TextView>(R.id.wallpaper_settings)
        assertEquals(activity.getString(R.string.permission_granted), granted.text)
        assertFalse(granted.isEnabled)
        // The AppOps write-settings grant made above is expected to disable the button of the row
        // at seventhSectionEnd as well.
        assertFalse(row(list, activity.seventhSectionEnd).findViewById<TextView>(R.id.wallpaper_settings).isEnabled)

        // the accessibility row opens the accessibility settings; a tap on its row shows its how-to
        val service = row(list, activity.thirdSectionEnd)
        service.findViewById<TextView>(R.id.wallpaper_settings).performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // The how-to image stays hidden until the row is tapped. The tap sets toggle2On, and the
        // rebound row then shows the image.
        assertEquals(View.GONE, service.findViewById<View>(R.id.img).visibility)
        service.findViewById<View>(R.id.permission_layout).performClick()
        assertTrue(activity.toggle2On)
        assertEquals(View.VISIBLE, row(list, activity.thirdSectionEnd).findViewById<View>(R.id.img).visibility)
    }
}
