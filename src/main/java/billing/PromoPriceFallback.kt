package billing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Price without a billing source: emits the currency symbol (kind 1). */
class PromoPriceFallback(arity: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit("$")
}
