package billing

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.singular.sdk.Singular
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object BillingManager {

    /**
     * Instance of [InitState] once initialized.
     */
    var billingDataSource: InitState? = null

    var initializing = false

    /**
     * Premium state, updated from the subscription SKU flows.
     */
    val premium = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Messages for the UI: coin amounts or string resource ids.
     */
    val messages = MutableSharedFlow<Int>()

    val isPremium get() = premium.value ?: false

    val subscriptionSkus = arrayOf("sub_weekly", "sub_yearly")
    val coinSkus = arrayOf("1000_coins", "2800_coins")
    val consumableSkus = arrayOf("1000_coins", "2800_coins")

    /** Stores the source for each in-progress product purchase, keyed by SKU; cleared when reported */
    val pendingSources = mutableMapOf<String, String>()

    /**
     * Whether [billingDataSource] has been set.
     */
    val isInitialized get() = billingDataSource != null

    /**
     * Initializes the [InitState] billing data source once.
     */
    fun initialize(application: Application) {

        if (isInitialized || initializing) {
            return
        }
        initializing = true
        val billingDataSource = InitState.instance ?: synchronized(InitState) {
            InitState.instance ?: InitState(
                application,
                inAppSKUs = coinSkus,
                subscriptionSKUs = subscriptionSkus,
                consumable = consumableSkus
            ).also { InitState.instance = it }
        }
        this.billingDataSource = billingDataSource
        initializing = false

        // Emit messages for newly purchased SKUs
        GlobalScope.launch {
            billingDataSource.newPurchasedSkus.collect(PurchaseCollector.restoreCollector)
        }

        // Grant coins for purchased SKUs
        GlobalScope.launch {
            billingDataSource.purchasedSkus.collect(PurchaseCollector.grantCollector)
        }

        // Keep premium in sync with the subscription states
        combine(
            billingDataSource.skuFlows["sub_yearly"]!!.map { it == SkuState.PURCHASED_AND_ACKNOWLEDGED },
            billingDataSource.skuFlows["sub_weekly"]!!.map { it == SkuState.PURCHASED_AND_ACKNOWLEDGED }
        ) { yearly, weekly -> yearly || weekly }
            .asLiveData()
            .observeForever { premium.value = it }
    }

    /**
     * Reports a purchase to analytics and Singular if the SKU was tracked via
     * [PurchaseViewModel.launchPurchase] and is in [premiumSKUs]. The tracked source is removed either way.
     */
    fun reportPurchase(sku: String, premiumSKUs: Array<String>) {
        val source = pendingSources.remove(sku) ?: ""
        if (source.isNotBlank() && premiumSKUs.contains(sku)) {
            val bundle = Bundle()
            bundle.putString("type", sku)
            bundle.putString("from", source)
            Analytics.logEvent(bundle, "A_VipA_Purchase")
            val type = AnalyticsEvent.TokenIab.tokenName()
            val price = billingDataSource?.skuDetails?.get(sku)?.value?.priceAmountMicros?.div(1_000_000.0) ?: 0.0
            val currency = billingDataSource?.skuDetails?.get(sku)?.value?.priceCurrencyCode ?: "USD"
            Singular.customRevenue(type, currency, price)
        }
    }
}
