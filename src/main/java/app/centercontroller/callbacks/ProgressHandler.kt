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
}
