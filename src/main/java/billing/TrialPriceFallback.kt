package billing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Price without a billing source: emits no formatted store price (kind 3). */
class TrialPriceFallback(arity: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit(null)
}
