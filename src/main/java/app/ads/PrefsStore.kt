/*
 * Declares the "control_datastore" preferences DataStore as a Context extension, along with the
 * boolean key that stores the first-setup flag.
 */
package app.ads

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.core.DataStore

object PrefsStore {
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "control_datastore")
    val firstSetupKey = booleanPreferencesKey("is_first_setup_control")
}
