/*
 * Sets the first-setup flag to false in the mutable preferences it was given.
 */
package app.ads

import androidx.datastore.preferences.core.MutablePreferences

class ResetFirstSetupCoroutine(private val prefs: MutablePreferences) {
    suspend fun invoke() {
        prefs[PrefsStore.firstSetupKey] = false
    }
}
