/*
 * Tests InitState with no store connection. Purchases are handed straight to onPurchasesUpdated,
 * and the per-SKU state flows are read back once the main looper drains. Each purchase's JSON
 * purchaseState and acknowledged fields decide its SkuState, and SKUs that no purchase names stay
 * UNPURCHASED.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InitStateTest {
    /**
     * 1000_coins is listed both as an in-app SKU and as consumable. The two subscriptions are the
     * SKUs the assertions read.
     */
    private val source = InitState(
        RuntimeEnvironment.getApplication(),
        inAppSKUs = arrayOf("1000_coins"),
        subscriptionSKUs = arrayOf("sub_weekly", "sub_yearly"),
        consumable = arrayOf("1000_coins")
    )

    /**
     * Builds a billing-library Purchase from raw JSON. The token is built from the sku, so
     * purchases delivered together never share a token.
     */
    private fun purchase(sku: String, state: Int, acknowledged: Boolean) = Purchase(
        """{"orderId":"GPA.1","packageName":"com.prisanex.app","productId":"$sku","purchaseTime":1,""" +
            """"purchaseState":$state,"purchaseToken":"token-$sku","acknowledged":$acknowledged}""",
        "signature"
    )

    private fun deliver(vararg purchases: Purchase) {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        source.onPurchasesUpdated(ok, purchases.toMutableList())
        // Draining the looper lets the state updates posted by onPurchasesUpdated land before any
        // flow is read.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun storeOutOfReachLeavesEverythingUnpurchased() {
        ShadowLooper.idleMainLooper()
        source.skuFlows.values.forEach { assertEquals(SkuState.UNPURCHASED, it.value) }
        // Details for a SKU stay null because no product query ever succeeds.
        assertNull(source.skuDetails["sub_yearly"]!!.value)
    }

    @Test
    fun acknowledgedSubscriptionFromPlayIsPremiumState() {
        deliver(purchase("sub_yearly", 0, acknowledged = true))
        assertEquals(SkuState.PURCHASED_AND_ACKNOWLEDGED, source.skuFlows["sub_yearly"]!!.value)
        assertEquals(SkuState.UNPURCHASED, source.skuFlows["sub_weekly"]!!.value)
    }

    @Test
    fun unacknowledgedOrPendingPurchaseIsNotPremiumWithoutTheStore() {
        // The acknowledgement needs Play, which is out of reach, so the state stays PURCHASED.
        deliver(purchase("sub_weekly", 0, acknowledged = false), purchase("sub_yearly", 4, acknowledged = false))
        assertEquals(SkuState.PURCHASED, source.skuFlows["sub_weekly"]!!.value)
        assertEquals(SkuState.PENDING, source.skuFlows["sub_yearly"]!!.value)
    }
}
