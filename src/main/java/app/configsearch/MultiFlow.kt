/*
 * A single Flow type whose collect behaviour is chosen by kind. Some kinds wrap another flow-like
 * source in a ForwardingCollector, while 3, 4 and 5 emit a list's elements, an array's elements or
 * the source itself. The list constructor fixes kind 3. Any kind outside 0 to 7 falls to the last
 * branch.
 */
package app.configsearch

import collectors.ForwardingCollector
import eh.A0_2
import hh.D0_2
import hh.n0_2
import hh.r0_2
import hh.z_2
import ih.D_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import utils.DateUtils

class MultiFlow(private val source: Any?, private val kind: Int) : Flow<Any?> {

    constructor(list: List<*>) : this(list as Any?, 3)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind 0 needs the source to be another MultiFlow, which is how
            // SearchTextFlowCoroutine chains a kind-6 flow.
            0 -> (source as MultiFlow).collect(ForwardingCollector(collector, 4))
            1 -> (source as n0_2<Any?>).collect(ForwardingCollector(collector, 5))
            2 -> (source as D0_2<Any?>).collect(ForwardingCollector(collector, 9))
            3 -> (source as List<*>).forEach { p -> collector.emit(p) }         // emits every list element
            4 -> (source as Array<*>).forEach { p -> collector.emit(p) }
            5 -> collector.emit(source)                         // emits a single value
            // runs the block in its own coroutine scope, starting undispatched
            6 -> suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val coroutine = A0_2(continuation.context, continuation, 1)
                DateUtils.startUndispatched(coroutine, true, coroutine, ih.u_2(source as hh.u_2, collector, null))
            }
            7 -> (source as z_2<Any?>).collect(ForwardingCollector(collector, 13))
            else -> r0_2.k(source as D_2, ForwardingCollector(collector, 14))
        }
    }
}
