/*
 * Tests the ad-mediation debug screen against the "ad_mediation_prefs" shared preferences. Tapping
 * its switches writes keys there, and a second instance of the screen reads them back into the
 * switches. Its preference row starts PreferenceListActivity, whose single text view lists the
 * stored entries as "key = value".
 */
package com.prisanex.app.activity

import android.content.Context
import android.widget.Switch
import android.widget.TextView
import android.widget.ScrollView
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdmActivityTest {
    /**
     * This is a getter rather than a stored value, so each read looks up the current test's
     * application, which Robolectric replaces for every test.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)

    @Test
    fun switchesPersistAndAreRestored() {
        val activity = Robolectric.buildActivity(AdmActivity::class.java).setup().get()
        activity.findViewById<Switch>(R.id.adm_net_test).performClick()
        activity.findViewById<Switch>(R.id.adm_test_resource).performClick()
        activity.findViewById<Switch>(R.id.adm_print_log).performClick()
        assertTrue(prefs.getBoolean("PREF_KEY_NET_TEST_DEV", false))
        assertTrue(prefs.getBoolean("PREF_KEY_PRINT_LOG", false))
        // The test-resource switch stores an int (1 = on), as the test-mode readers expect.
        assertEquals(1, prefs.getInt("PREF_KEY_TEST_RESOURCE", 0))

        // A fresh instance shows that the switch states come from the stored preferences, not from
        // the first activity's views.
        val again = Robolectric.buildActivity(AdmActivity::class.java).setup().get()
        assertTrue(again.findViewById<Switch>(R.id.adm_net_test).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.adm_test_resource).isChecked)
        // A second tap turns the test-resource switch off, which stores 0. Reading with a default
        // of 1 makes a missing key fail the check instead of passing it.
        again.findViewById<Switch>(R.id.adm_test_resource).performClick()
        assertEquals(0, prefs.getInt("PREF_KEY_TEST_RESOURCE", 1))
    }

    @Test
    fun preferenceRowOpensTheStoredSettingsList() {
        // commit() writes synchronously, so the entry is in place before the new screen reads the
        // preferences.
        prefs.edit().putBoolean("PREF_KEY_SHOW_PAGE_INFO", true).commit()
        val activity = Robolectric.buildActivity(AdmActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.adm_preference).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PreferenceListActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(PreferenceListActivity::class.java, intent).setup().get()
        // The settings page's content view is a ScrollView whose first child is the TextView
        // holding the list.
        val text = ((page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView)
            .getChildAt(0) as TextView).text.toString()
        assertTrue(text, text.contains("PREF_KEY_SHOW_PAGE_INFO = true"))
    }
}
