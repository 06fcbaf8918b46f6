package app.tasks

import android.util.Log
import app.control.RateUsDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import debug.DebugFlags

/**
 * Task completions by kind. Kind 2: the rate-us dialog's review request; a granted request keeps
 * its ReviewInfo for the 5-star submit, a failed one leaves it null (submit then opens the store).
 */
class CompletionCallback(private val target: Any, private val kind: Int) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        val dialog = target as RateUsDialog
        if (task.isSuccessful) {
            dialog.reviewInfo = task.result
        } else if (DebugFlags.enabled) {
            Log.d("RateUsDialog", "requestReviewFlow failed", task.exception)
        }
    }
}
