/*
 * Connects the UI to the billing data source: it relays BillingManager messages as LiveData,
 * reports whether a SKU can be bought, and starts the Play billing flow. launchPurchase works only
 * once BillingManager is initialized and only if the SKU's details have already been loaded. It
 * stores the caller's source in BillingManager.pendingSources so a later reportPurchase can
 * attribute the purchase. fetchSkuDetails exposes the raw state and details pair, or a single null
 * before initialization.
 */
package billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.BuildConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PurchaseViewModel : ViewModel() {
    val messages = BillingManager.messages.asLiveData()

    /** Whether [sku] can be bought now: the store has sent its details and it is not owned or pending. */
    fun observeSkuDetails(sku: String): LiveData<Boolean> {
        // Before initialization this returns a fixed false LiveData, which does not update if
        // billing initializes later.
        val source = BillingManager.billingDataSource ?: return MutableLiveData(false)
        // Both map lookups use !!, so a SKU without a flow in the data source throws here. The
        // result is true only while details are present and the state is UNPURCHASED.
        return combine(source.skuFlows[sku]!!, source.skuDetails[sku]!!) { state, details ->
            details != null && state == SkuState.UNPURCHASED
        }.asLiveData()
    }

    companion object {
        fun launchPurchase(activity: Activity, sku: String, from: String) {
            if (BillingManager.isInitialized) {
                // The source is stored before the details check below, so it is kept even when no
                // flow is launched. BillingManager.reportPurchase removes it.
                BillingManager.pendingSources[sku] = from
                val billingDataSource = BillingManager.billingDataSource!!

                val skuDetails = mutableListOf<String>().toTypedArray()

                // This reads the current value of the details flow. It stays null until the store
                // has answered, and in that case the purchase is dropped with only a debug log.
                val skuDetailsEvent = billingDataSource.skuDetails[sku]?.value
                if (skuDetailsEvent != null) {
                    val billingFlowParamsBuilder =
                        BillingFlowParams.newBuilder().setSkuDetails(skuDetailsEvent)
                    GlobalScope.launch {

                        // If we're dealing with an upgrade or downgrade, set the appropriate property
                        // on the builder.
                        if (skuDetails.isNotEmpty()) {
                            val subsList =
                                billingDataSource.queryPurchases(skuDetails, BillingClient.SkuType.SUBS)
                            val subscriptionsSubscribedTo = subsList.size
                            if (subscriptionsSubscribedTo != 0) {
                                if (subscriptionsSubscribedTo == 1) {
                                    val subscription = subsList[0]
                                    billingFlowParamsBuilder.setSubscriptionUpdateParams(
                                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldPurchaseToken(subscription.purchaseToken)
                                            .build()
                                    )
                                } else {
                                    if (BuildConfig.DEBUG) {
                                        Log.e(
                                            "u",
                                            "${subsList.size} subscriptions subscribed to. Upgrade not possible."
                                        )
                                    }
                                }
                            }
                        }
                        val billingResult =
                            billingDataSource.billingClient.launchBillingFlow(
                                activity,
                                billingFlowParamsBuilder.build()
                            )
                        val response = billingResult.responseCode
                        val debugMessage = billingResult.debugMessage
                        // OK emits true to premiumFlow. Any other response code is only logged,
                        // and only in debug builds.
                        if (response == BillingClient.BillingResponseCode.OK) {
                            billingDataSource.premiumFlow.emit(true)
                        } else {
                            if (BuildConfig.DEBUG) {
                                Log.e("u", "Billing failed: + $debugMessage")
                            }
                        }
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.e("u", "SkuDetails not found for: $sku")
                    }
                }
            }
        }

        /**
         * When billing is initialized, this emits a Pair of SkuState and details each time either
         * flow changes. Otherwise it emits a single null, so observers must handle both shapes.
         */
        fun fetchSkuDetails(sku: String): LiveData<Any?> {
            val priceFlow: Flow<Any?> = if (BillingManager.isInitialized) {
                val billingDataSource = BillingManager.billingDataSource!!
                // As in observeSkuDetails, !! throws for a SKU that the data source has no flows
                // for.
                val skuDetails = billingDataSource.skuDetails[sku]!!
                val skuState = billingDataSource.skuFlows[sku]!!
                combine(skuState, skuDetails) { state, details -> state to details }
            } else {
                flow { emit(null) }
            }
            return priceFlow.asLiveData()
        }
    }
}
