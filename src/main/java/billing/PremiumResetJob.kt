package billing

/**
 * Emits false to the premium flow.
 */
class PremiumResetJob(private val billingSource: InitState) {
    suspend operator fun invoke() {
        billingSource.premiumFlow.emit(false)
    }
}
