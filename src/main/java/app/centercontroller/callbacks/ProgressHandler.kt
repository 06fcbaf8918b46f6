package app.centercontroller.callbacks

import android.view.View

/**
 * A slider's outside progress reporting: the listener told of the value, and the report still
 * posted on [view] (removed when the slider is detached).
 */
class ProgressHandler(@JvmField val view: View) {
    @JvmField
    var pending: Runnable? = null

    @JvmField
    var progressListener: ProgressListener? = null

    /** Reports [progress] to the listener from the view's queue; a newer report replaces one not yet run. */
    fun post(progress: Int) {
        pending?.let { view.removeCallbacks(it) }
        val report = Runnable {
            pending = null
            progressListener?.onProgress(progress)
        }
        pending = report
        view.post(report)
    }
}
