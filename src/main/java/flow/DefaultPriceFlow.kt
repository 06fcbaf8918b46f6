package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** The price flow used while there is no billing source: it emits what [fallback] emits. */
class DefaultPriceFlow(private val fallback: suspend FlowCollector<Any?>.() -> Unit) : PriceFlow {
    override suspend fun collect(collector: FlowCollector<Any?>) = flow(fallback).collect(collector)
}
