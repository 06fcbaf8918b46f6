package app.ads

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.ads.PrefsStore.dataStore

/** The one "control_datastore" DataStore of the process ([PrefsStore.dataStore]), for callers that name it this way. */
object DataStore2 {
    @JvmStatic
    fun getDataStore2(context: Context): DataStore<Preferences> = context.dataStore
}
