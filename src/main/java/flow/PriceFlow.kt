package flow

import kotlinx.coroutines.flow.Flow

/** One price value of a product for the VIP and coins screens (see pricing.ProductFlow for the kinds). */
interface PriceFlow : Flow<Any?>
