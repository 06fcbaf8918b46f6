package app.ads

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * Edits of the "control_datastore" preferences (DataStore edit blocks), by [kind]: 2 = the first
 * set-up of the control center is over (is_first_setup_control = false; ControlGuideDialog after it
 * showed its guide once).
 */
class PrefsEditAction(private val kind: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            2 -> prefs[PrefsStore.firstSetupKey] = false
            else -> throw IllegalArgumentException("PrefsEditAction kind $kind")
        }
    }
}
