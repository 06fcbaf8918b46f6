package billing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Price without a billing source: emits no introductory price (kind 2). */
class IntroPriceFallback(arity: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit("")
}
