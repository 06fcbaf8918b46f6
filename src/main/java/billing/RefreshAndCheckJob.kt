package billing

/**
 * Requeries SKU details, then refreshes purchases.
 */
class RefreshAndCheckJob(private val billingSource: InitState) {
    suspend operator fun invoke() {
        billingSource.requerySkus()
        billingSource.refreshPurchases()
    }
}
