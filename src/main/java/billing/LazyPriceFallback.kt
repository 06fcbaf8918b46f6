package billing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Price without a billing source: emits no free-trial period (kind 5). */
class LazyPriceFallback(arity: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit("")
}
