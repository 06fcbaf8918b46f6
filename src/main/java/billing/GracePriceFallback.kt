package billing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Price without a billing source: emits no price in micros (kind 4), so the screens show their fixed prices. */
class GracePriceFallback(arity: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit(0L)
}
