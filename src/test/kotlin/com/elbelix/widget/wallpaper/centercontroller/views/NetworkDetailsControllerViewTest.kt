/*
 * Builds NetworkDetailsControllerView after turning Wi-Fi on and master sync off, then checks that
 * two rows show that state as ON and OFF. It then checks which WindowsListener call each of two
 * row icons makes.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.content.ContentResolver
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import app.centercontroller.callbacks.WindowsListener
import com.elbelix.widget.wallpaper.centercontroller.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkDetailsControllerViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun row(view: View, id: Int) = view.findViewById<View>(id)

    @Test
    fun rowsShowSystemStateAndIconsOpenTheirSettingsPages() {
        (activity.applicationContext.getSystemService("wifi") as WifiManager).isWifiEnabled = true
        ContentResolver.setMasterSyncAutomatically(false)
        val view = NetworkDetailsControllerView(activity, null)
        // the Wi-Fi row (include_cast) reads WifiManager, the sync row (function_16) the master sync switch
        assertEquals("ON", row(view, R.id.include_cast).findViewById<TextView>(R.id.tv_state).text)
        assertEquals("OFF", row(view, R.id.function_16).findViewById<TextView>(R.id.tv_state).text)

        val opened = mutableListOf<String>()
        // reset is left empty. Only the two settings callbacks are recorded, with mobile settings
        // logged as the word mobile.
        view.setWindowsListener(object : WindowsListener {
            override fun reset() {}
            override fun onOpenSysSettings(action: String) { opened += action }
            override fun onOpenMobileSettings() { opened += "mobile" }
        })
        row(view, R.id.include_cast).findViewById<View>(R.id.iv_icon).performClick()
        // The include_saver icon is expected to call onOpenMobileSettings, not to open a settings
        // action.
        row(view, R.id.include_saver).findViewById<View>(R.id.iv_icon).performClick()
        assertEquals(listOf("android.settings.WIFI_SETTINGS", "mobile"), opened)
    }
}
