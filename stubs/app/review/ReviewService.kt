// Stands for Play Core review's internal service (obfuscated) as RateUsDialog inlines its
// requestReviewFlow: the connector exists only when the Play Store app is installed, and then
// hands the request on to the served library (ReviewManagerFactory).
package app.review

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.logging.PlayLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.concurrent.atomic.AtomicInteger

class ReviewService(context: Context) {
    @JvmField
    val packageName: String = context.packageName

    @JvmField
    val connector: Connector? = if (isPlayStoreInstalled(context)) Connector(context) else null

    class Connector(context: Context) {
        @JvmField
        val lock = Any()

        @JvmField
        val pendingTasks: MutableSet<TaskCompletionSource<*>> = HashSet()

        @JvmField
        val connectCount = AtomicInteger()

        @JvmField
        val logger = PlayLogger("ReviewService")

        @JvmField
        val manager: ReviewManager = ReviewManagerFactory.create(context)

        private val handler = Handler(Looper.getMainLooper())

        fun handler(): Handler = handler
    }

    companion object {
        @JvmField
        val logger = PlayLogger("ReviewService")

        private fun isPlayStoreInstalled(context: Context): Boolean =
            try {
                context.packageManager.getPackageInfo("com.android.vending", 0)
                true
            } catch (e: Exception) {
                false
            }
    }
}
