package app.dialog

import android.app.Dialog
import android.os.CountDownTimer
import java.lang.ref.WeakReference

/**
 * The blocking "loading ad" dialog shown while an interstitial or rewarded ad is awaited, and the
 * timer waiting for it. Only one of each exists at a time.
 */
object DialogHolder {
    @JvmStatic
    var dialogWeakReference: WeakReference<Dialog>? = null

    @JvmStatic
    var waiter: CountDownTimer? = null

    /** Closes the loading dialog (the ad is ready or the wait is over). */
    @JvmStatic
    fun hide() {
        val dialog = dialogWeakReference?.get()
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window was already gone with its activity.
            }
        }
        dialogWeakReference = null
    }

    /** Drops an earlier dialog and stops its timer. */
    @JvmStatic
    fun clear() {
        waiter?.cancel()
        waiter = null
        hide()
    }
}
