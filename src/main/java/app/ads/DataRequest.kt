package app.ads

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The control datastore's first-setup flag ("is_first_setup_control") as a Flow<Boolean>; a store
 * without the key gives [defaultValue].
 */
class DataRequest(private val source: Flow<Preferences>, private val defaultValue: Boolean) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanFlowCollector(collector, defaultValue))
    }
}
