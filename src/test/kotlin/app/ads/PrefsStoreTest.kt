/*
 * Checks that ResetFirstSetupCoroutine, run inside a DataStore edit, stores false under
 * PrefsStore.firstSetupKey. The test clears the key, confirms it reads as absent, applies the
 * coroutine and reads the value back.
 */
package app.ads

import androidx.datastore.preferences.core.edit
import app.ads.PrefsStore.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsStoreTest {
    @Test
    fun resetFirstSetupWritesFalseToControlDatastore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // One DataStore per process: an earlier test's set-up may have written the flag already.
        context.dataStore.edit { it.remove(PrefsStore.firstSetupKey) }
        // Reading null first shows that the false seen later was written by the coroutine and was
        // not left over.
        assertNull(context.dataStore.data.first()[PrefsStore.firstSetupKey])
        // edit passes the coroutine the mutable preferences and commits whatever it writes once
        // the block returns.
        context.dataStore.edit { ResetFirstSetupCoroutine(it).invoke() }
        assertEquals(false, context.dataStore.data.first()[PrefsStore.firstSetupKey])
    }
}
