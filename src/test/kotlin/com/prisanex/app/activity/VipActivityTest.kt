/*
 * Opens VipActivity from settings and checks that the monthly plan is selected by default and that
 * both prices are shown. Choosing the yearly plan and pressing subscribe must not grant premium by
 * itself; only a purchase handed straight to the billing data source's onPurchasesUpdated turns
 * premium on and closes the screen. BillingManager lives for the whole process, so every SKU state
 * is set back to UNPURCHASED before the screen opens and after each test.
 */
package com.prisanex.app.activity

import android.content.Intent
import billing.BillingManager
import billing.SkuState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    // BillingManager is one per process: the test starts from (and leaves) a store with no purchase.
    private fun unpurchaseAll() {
        // Each SKU's flow is set, and idling lets anything collecting those flows on the main
        // looper see the change.
        BillingManager.billingDataSource!!.skuFlows.values.forEach { it.value = SkuState.UNPURCHASED }
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() = unpurchaseAll()

    private fun openFromSettings(): VipActivity {
        // BillingManager is set up and idled first, so its data source exists before unpurchaseAll
        // reads it through !!.
        BillingManager.initialize(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        unpurchaseAll()
        // fromWhere "setting" is the value the settings row sends, as SettingsActivityTest checks.
        val intent = Intent(RuntimeEnvironment.getApplication(), VipActivity::class.java).putExtra("fromWhere", "setting")
        val activity = Robolectric.buildActivity(VipActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun storeAnswersUnpaidAndOnlyATestMadePurchaseTurnsPremiumOn() {
        val activity = openFromSettings()
        assertTrue(activity.binding.monthlyPlan.isSelected)
        assertEquals("$ 2.99", activity.binding.monthlyPriceText.text.toString())
        assertEquals("$ 29.99", activity.binding.yearlyPriceText.text.toString())

        activity.binding.yearlyPlan.performClick()
        activity.binding.subscribeButton.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.binding.yearlyPlan.isSelected)
        // The subscribe click alone leaves premium off and the screen open.
        assertFalse(BillingManager.isPremium)
        assertFalse(activity.isFinishing)

        // Only the test's own call makes a purchase: premium turns on and the screen closes.
        val purchase = Purchase(
            """{"orderId":"GPA.7","packageName":"com.prisanex.app","productId":"sub_yearly","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"v","acknowledged":true}""", "sig"
        )
        // The purchase names sub_yearly, the plan chosen above, with an OK result, just as the
        // store would report a finished purchase.
        BillingManager.billingDataSource!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase)
        )
        ShadowLooper.idleMainLooper()

        assertTrue(BillingManager.isPremium)
        assertTrue(activity.isFinishing)
    }
}
