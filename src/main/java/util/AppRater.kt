package util

import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Gets the in-app review ready while a wallpaper is previewed, so the rating can be shown at once
 * after it is applied: forceShowRateDialog asks Play for a review flow (whatever the launch count),
 * release drops it when the screen goes away.
 */
object AppRater {
    @Volatile
    var reviewInfo: ReviewInfo? = null
        private set

    private var manager: ReviewManager? = null

    @JvmStatic
    fun forceShowRateDialog(context: Context) {
        val reviewManager = manager ?: ReviewManagerFactory.create(context.applicationContext).also { manager = it }
        try {
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                reviewInfo = if (task.isSuccessful) task.result else null
            }
        } catch (e: Exception) {
            // No Play services on this device: no review.
            reviewInfo = null
        }
    }

    @JvmStatic
    fun release() {
        reviewInfo = null
        manager = null
    }
}
