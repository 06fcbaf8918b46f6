package billing

import android.os.SystemClock
import android.util.Log
import app.BuildConfig

/**
 * Requeries SKU details when [invoke] is called with true and the last fetch
 * is more than four hours old.
 */
class SkuRefreshJob(private val billingSource: InitState) {
    suspend operator fun invoke(isSignificantlyAfterPause: Boolean) {
        if (isSignificantlyAfterPause) {
            val now = SystemClock.elapsedRealtime()
            val timeSinceLastFetch = now - billingSource.skusFetchedAt
            // Four hours
            if (14_400_000L < timeSinceLastFetch) {
                billingSource.skusFetchedAt = SystemClock.elapsedRealtime()
                if (BuildConfig.DEBUG) {
                    Log.v("u", "Skus not fresh, requerying")
                }
                billingSource.requerySkus()
            }
        }
    }
}
