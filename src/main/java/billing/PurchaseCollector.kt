package billing

import kotlinx.coroutines.flow.FlowCollector
import app.rewards.RewardsManager
import com.prisanex.app.R

/**
 * Flow collectors for purchased SKU lists.
 * - [grantCollector] grants coins for coin SKUs and reports consumable purchases.
 * - [restoreCollector] emits a message for each SKU (the coin amount for coin SKUs; for
 *   subscriptions it refreshes purchases first, then emits the purchase-verified message)
 *   and reports subscription purchases.
 */
class PurchaseCollector(private val mode: Int) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        if (mode == 0) {
            // Grant coins and report purchase analytics
            for (it in value) {
                when (it) {
                    "1000_coins" -> RewardsManager.scheduleSync(1_000)
                    "2800_coins" -> RewardsManager.scheduleSync(2_800)
                    else -> {}
                }
                BillingManager.reportPurchase(it, BillingManager.consumableSkus)
            }
        } else {
            // Emit UI messages and report purchase analytics
            for (it in value) {
                when (it) {
                    "sub_weekly", "sub_yearly" -> {
                        BillingManager.billingDataSource?.refreshPurchases()
                        BillingManager.messages.emit(R.string.purchase_verified)
                    }
                    "1000_coins" -> BillingManager.messages.emit(1_000)
                    "2800_coins" -> BillingManager.messages.emit(2_800)
                    else -> {}
                }
                BillingManager.reportPurchase(it, BillingManager.subscriptionSkus)
            }
        }
    }

    companion object {
        val grantCollector = PurchaseCollector(mode = 0)
        val restoreCollector = PurchaseCollector(mode = 1)
    }
}
