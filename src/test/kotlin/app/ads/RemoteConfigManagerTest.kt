package app.ads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    @Test
    fun splashAndTabConfigComeFromDefaultsUntilRemoteValuesAreActive() {
        val config = RemoteConfigManager.getInstance()
        // A fresh install is a new user: the splash ad waits 5 s for the app-open placement.
        val adInter = config.getAdSwitch(false).userModel.adInter
        assertEquals(1, adInter.appOpen)
        assertEquals(5, adInter.splashLoadingTimeout)
        assertFalse(config.getAiSwitch(false).switch)
        assertFalse(config.getBoolean("android_list_three_column_display", true))

        val client = config.firebaseConfig!!
        client.activateValues(mapOf("android_ai_switch" to "{\"ai_switch\": true}", "android_list_three_column_display" to "true"))
        try {
            // The cached model stays until a caller forces a refresh.
            assertFalse(config.getAiSwitch(false).switch)
            assertTrue(config.getAiSwitch(true).switch)
            assertTrue(config.getBoolean("android_list_three_column_display", false))
        } finally {
            client.activateValues(emptyMap())
            config.getAiSwitch(true)
        }
    }
}
