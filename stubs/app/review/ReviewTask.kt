// Stands for Play Core review's request runnables (obfuscated) as RateUsDialog posts them:
// kind 0 = the review-flow request (service, result source), handed on to the served library;
// kind 1 = the connector running a queued request.
package app.review

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewInfo

class ReviewTask(
    private val owner: Any,
    private val source: TaskCompletionSource<ReviewInfo>,
    private val request: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val connector = (owner as ReviewService).connector ?: return
                connector.manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) source.trySetResult(task.result)
                    else source.trySetException(task.exception ?: IllegalStateException("review request failed"))
                }
            }
            else -> (request as Runnable).run()
        }
    }
}
