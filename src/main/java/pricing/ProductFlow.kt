package pricing

import com.android.billingclient.api.SkuDetails
import flow.PriceFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * One value of a product's store details, by [kind]: 1 currency symbol, 2 introductory price,
 * 3 formatted price, 4 price in micros, 5 free-trial period. Null until the store has answered.
 */
class ProductFlow(private val details: StateFlow<SkuDetails?>, private val kind: Int) : PriceFlow {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        details.map { it?.let(::valueOf) }.collect(collector)

    private fun valueOf(d: SkuDetails): Any? = when (kind) {
        1 -> d.price.filterNot { it.isDigit() || it == '.' || it == ',' || it.isWhitespace() }
        2 -> d.introductoryPrice
        3 -> d.price
        4 -> d.priceAmountMicros
        else -> d.freeTrialPeriod
    }
}
