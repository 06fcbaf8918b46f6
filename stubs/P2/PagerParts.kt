// Stands for androidx.paging's Pager internals (obfuscated) as the search view model builds its pager:
// T0_2 = the paging source factory, U0_2 = the config (pages of 20), o0_2 = Pager (f = its flow),
// K_2.b = cachedIn, K_2.a = a snapshot's item. Each hands on to the real paging 3.3.6.
package P2

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** [factory] gives a PagingSource (the app passes a merged-lambda dispatcher typed () -> Any?). */
class T0_2(
    val factory: () -> Any?,
    @Suppress("unused") val dispatcher: Any?,
)

class U0_2 {
    val config = PagingConfig(pageSize = 20)
}

class o0_2(factory: T0_2, initialKey: Any?, config: U0_2) {
    @Suppress("UNCHECKED_CAST")
    val f: Flow<PagingData<Any>> =
        Pager(config.config, initialKey) { factory.factory() as PagingSource<Any, Any> }.flow
}

object K_2 {
    /** The item at [index] of a snapshot. */
    @JvmStatic
    fun a(snapshot: androidx.paging.ItemSnapshotList<*>, index: Int): Any? = snapshot[index]

    @JvmStatic
    fun <T : Any> b(flow: Flow<PagingData<T>>, scope: CoroutineScope): Flow<PagingData<T>> = flow.cachedIn(scope)
}
