package billing

import com.android.billingclient.api.Purchase

/**
 * Emits the SKUs of a [Purchase] to the purchased-skus flow.
 */
class PurchaseSkusJob(private val billingSource: InitState, private val purchase: Purchase) {
    suspend operator fun invoke() {
        billingSource.purchasedSkus.emit(purchase.skus)
    }
}
