/*
 * Captures the DIY container as a compressed image and then saves the custom images of edited mask
 * views. On the calling thread, it first gathers the EditableMaskView children flagged both
 * changed and custom, then shows the progress layout. On Dispatchers.IO it then waits for the
 * capture callback before passing the gathered views to saveCustomImages. The capture result is
 * stored on the activity only when finish is true.
 */
package app.ui2

import android.view.View
import app.widget.EditableMaskView
import com.prisanex.app.activity.DiyWallpaperActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun collectDiyCustomViews(activity: DiyWallpaperActivity, finish: Boolean) {
    // Changed mask views with a custom image, keyed by their child index
    val customViews = mutableMapOf<Int, View>()
    val childCount = activity.binding.diyContainer.childCount
    for (index in 0 until childCount) {
        val child = activity.binding.diyContainer.getChildAt(index)
        if (child !is EditableMaskView) continue
        if (!child.change || !child.custom) continue
        customViews[index] = child
    }
    activity.binding.progressLayout.visibility = View.VISIBLE

    var result: Any? = null
    withContext(Dispatchers.IO) {
        // suspendCoroutine resumes only when the capture callback fires, so the callback must fire
        // exactly once: a second resume throws IllegalStateException, and none leaves this
        // function suspended.
        result = suspendCoroutine { continuation ->
            activity.binding.diyContainer.captureCanvasCompress(0.5f, 0.85f, finish) {
                if (finish) {
                    activity.updateResult = it
                }
                continuation.resume(it)
            }
        }

        saveCustomImages(activity, customViews)
    }
}
