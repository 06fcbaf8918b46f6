package billing

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Purchase state of one SKU; premium needs a subscription in [PURCHASED_AND_ACKNOWLEDGED]. */
enum class SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

/**
 * The billing data source: one Play Billing client for the in-app and subscription SKUs, with a
 * state flow and a details flow per SKU. Only purchases that Play reports (through
 * [onPurchasesUpdated] or a purchase query) change a SKU's state.
 */
class InitState(
    application: Application,
    private val inAppSKUs: Array<String>,
    private val subscriptionSKUs: Array<String>,
    private val consumable: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    val skuFlows: Map<String, MutableStateFlow<SkuState>> =
        (inAppSKUs + subscriptionSKUs).associateWith { MutableStateFlow(SkuState.UNPURCHASED) }
    val skuDetails: Map<String, MutableStateFlow<SkuDetails?>> =
        (inAppSKUs + subscriptionSKUs).associateWith { MutableStateFlow<SkuDetails?>(null) }

    /** SKUs granted by a consumed purchase (coins). */
    val purchasedSkus = MutableSharedFlow<List<String>>()

    /** SKUs of purchases that just completed (acknowledged or consumed). */
    val newPurchasedSkus = MutableSharedFlow<List<String>>()

    /** True while a billing flow launched by this app is in progress. */
    val premiumFlow = MutableStateFlow(false)

    var skusFetchedAt = 0L

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            GlobalScope.launch { RefreshAndCheckJob(this@InitState)() }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Play is reached again on the next requery or purchase refresh.
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases, null)
        }
        GlobalScope.launch { PremiumResetJob(this@InitState)() }
    }

    suspend fun requerySkus() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return
        }
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSKUs)
        querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSKUs)
        skusFetchedAt = android.os.SystemClock.elapsedRealtime()
    }

    private suspend fun querySkuDetails(type: String, skus: Array<String>) {
        if (skus.isEmpty()) return
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus.toList()).build()
        val list = suspendCancellableCoroutine<List<SkuDetails>?> { cont ->
            billingClient.querySkuDetailsAsync(params) { result, details ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) details else null)
            }
        }
        list?.forEach { skuDetails[it.sku]?.value = it }
    }

    /** Asks Play for the owned purchases; SKUs it no longer reports go back to unpurchased. */
    suspend fun refreshPurchases() {
        for ((type, skus) in listOf(BillingClient.SkuType.INAPP to inAppSKUs, BillingClient.SkuType.SUBS to subscriptionSKUs)) {
            val purchases = queryOwned(type) ?: continue
            processPurchases(purchases, skus.toList())
        }
    }

    /** The owned purchases of [type] that hold one of [skus]. */
    suspend fun queryPurchases(skus: Array<String>, type: String): List<Purchase> =
        queryOwned(type).orEmpty().filter { p -> p.skus.any { it in skus } }

    private suspend fun queryOwned(type: String): List<Purchase>? =
        suspendCancellableCoroutine { cont ->
            billingClient.queryPurchasesAsync(type) { result, list ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else null)
            }
        }

    private fun processPurchases(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        val seen = HashSet<String>()
        for (purchase in purchases) {
            for (sku in purchase.skus) {
                val flow = skuFlows[sku] ?: continue
                seen.add(sku)
                flow.value = when (purchase.purchaseState) {
                    Purchase.PurchaseState.PENDING -> SkuState.PENDING
                    Purchase.PurchaseState.PURCHASED ->
                        if (purchase.isAcknowledged) SkuState.PURCHASED_AND_ACKNOWLEDGED else SkuState.PURCHASED
                    else -> SkuState.UNPURCHASED
                }
            }
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                completePurchase(purchase)
            }
        }
        skusToUpdate?.filter { it !in seen }?.forEach { skuFlows[it]?.value = SkuState.UNPURCHASED }
    }

    /** Consumes coin purchases and acknowledges the rest; each SKU is announced once Play confirms. */
    private fun completePurchase(purchase: Purchase) {
        val skus = purchase.skus
        if (skus.any { it in consumable }) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(params) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    GlobalScope.launch {
                        PurchaseSkusJob(this@InitState, purchase)()
                        newPurchasedSkus.emit(skus)
                    }
                    skus.forEach { skuFlows[it]?.value = SkuState.UNPURCHASED }
                }
            }
        } else if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    skus.forEach { skuFlows[it]?.value = SkuState.PURCHASED_AND_ACKNOWLEDGED }
                    GlobalScope.launch { newPurchasedSkus.emit(skus) }
                }
            }
        }
    }

    companion object {
        @Volatile
        var instance: InitState? = null
    }
}
