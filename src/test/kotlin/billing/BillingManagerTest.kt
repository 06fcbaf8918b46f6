/*
 * Checks that BillingManager's isPremium stays false when a purchase is launched while the store
 * is unreachable, and turns true only after a purchase update reaches its billing data source. The
 * main looper is idled after each step so that posted billing work has run before the flag is
 * read.
 */
package billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    @Test
    fun buyingAnswersUnpaidAndOnlyAPlayPurchaseTurnsPremiumOn() {
        BillingManager.initialize(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        assertFalse(BillingManager.isPremium)
        // The store is out of reach: no details, the purchase flow cannot start, nothing changes.
        PurchaseViewModel.launchPurchase(Robolectric.buildActivity(Activity::class.java).setup().get(), "sub_weekly", "setting")
        ShadowLooper.idleMainLooper()
        assertFalse(BillingManager.isPremium)
        val purchase = Purchase(
            """{"orderId":"GPA.2","packageName":"com.prisanex.app","productId":"sub_weekly","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "sig"
        )
        // The data source must be non-null here, so initialize above has to run first. An OK
        // result carrying one acknowledged sub_weekly purchase is what turns isPremium on.
        BillingManager.billingDataSource!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase)
        )
        ShadowLooper.idleMainLooper()
        assertTrue(BillingManager.isPremium)
    }
}
