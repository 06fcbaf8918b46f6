/*
 * Checks that ProductFlow picks one field out of the latest SkuDetails by an index and gives null
 * before any details arrive. Also checks that DefaultPriceFlow, given a fallback with no billing
 * source, gives the fixed values "$" and 0.
 */
package pricing

import billing.GracePriceFallback
import billing.PromoPriceFallback
import com.android.billingclient.api.SkuDetails
import flow.DefaultPriceFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductFlowTest {
    /**
     * Starts empty. Each ProductFlow built after the assignment below reads the new details
     * through first().
     */
    private val details = MutableStateFlow<SkuDetails?>(null)

    @Test
    fun vipPricesComeFromTheStoreDetailsOrTheFixedFallbacks() = runBlocking {
        // No store answer yet: null, which leaves the screen's fixed prices.
        assertNull(ProductFlow(details, 4).first())
        details.value = SkuDetails(
            """{"productId":"sub_yearly","type":"subs","price":"29,99 €","price_amount_micros":29990000,""" +
                """"price_currency_code":"EUR","freeTrialPeriod":"P3D"}"""
        )
        // For this entry, index 1 gives the currency symbol "€".
        assertEquals("€", ProductFlow(details, 1).first())
        // Index 4 is price_amount_micros: 29.99 EUR × 1,000,000 = 29,990,000.
        assertEquals(29_990_000L, ProductFlow(details, 4).first())
        // Index 5 is freeTrialPeriod as given in the JSON, here the ISO-8601 period of three days.
        assertEquals("P3D", ProductFlow(details, 5).first())
        // Without a billing source the screen keeps "$" and a price of 0 (its fixed price).
        assertEquals("$", DefaultPriceFlow(PromoPriceFallback(2, null)).first())
        assertEquals(0L, DefaultPriceFlow(GracePriceFallback(2, null)).first())
    }
}
