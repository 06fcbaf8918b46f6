// Stands for androidx.paging's Pager internals under the names the repositories use (the inlined Pager
// constructor pieces and cachedIn); each hands on to the real paging 3.3.6.
package app.paging.pipeline

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The paging source factory handed to the pager (Pager's pagingSourceFactory); [dispatcher] unused. */
class ChannelFlowTransform<Key : Any, Value : Any>(
    val factory: () -> PagingSource<Key, Value>,
    @Suppress("unused") val dispatcher: Any?,
)

/** The pager's config as the code builds it: pages of 20 (the page size the requests use). */
class ConflatedChannel {
    val config = PagingConfig(pageSize = 20)
}

/** Pager(config, initialKey, pagingSourceFactory); [flow] is Pager.flow. */
class FlowBuilder<Key : Any, Value : Any>(
    factory: ChannelFlowTransform<Key, Value>,
    initialKey: Key?,
    config: ConflatedChannel,
) {
    val flow: Flow<PagingData<Value>> = Pager(config.config, initialKey, factory.factory).flow
}

object Flows {
    @JvmStatic
    fun <T : Any> cachedIn(flow: Flow<PagingData<T>>, scope: CoroutineScope): Flow<PagingData<T>> =
        flow.cachedIn(scope)
}

/** One emitted page set of a category's list (the repositories' paging flow value). */
typealias CategoryValue = PagingData<com.prisanex.app.model.SourceBrief>
