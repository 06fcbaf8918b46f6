/*
 * Maps each DataStore Preferences snapshot to the first-setup flag and forwards it to delegate,
 * using defaultValue when the flag isn't stored.
 */
package app.ads

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCollector(
    val delegate: FlowCollector<Boolean>,
    val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(store: Preferences) {
        val value = store[PrefsStore.firstSetupKey] ?: defaultValue
        delegate.emit(value)
    }
}
