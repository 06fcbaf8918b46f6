/*
 * Wraps a view's existing click listener so each click first runs that listener and then queues a
 * prediction job for the clicked view. Views are held weakly. The prediction input is a JSON
 * description of the clicked view within its host, plus a screen name derived from the activity
 * name. Every step is skipped while ErrorReporter2 has this tracker disabled, and Throwables are
 * passed to ErrorReporter2 instead of escaping.
 */
package app.tracking2

import android.view.View

import com.facebook.internal.M_2

import crashguard.ErrorReporter2

import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.Locale

import org.json.JSONObject

import viewlisteners.ViewListenerLookup

class ViewClickTracker(
    view: View, hostView: View,
    activityName: String,
) : View.OnClickListener {

    companion object {
        val seenEvents = HashSet<String>()
    }

    // The original Android View.OnClickListener for this View.
    val originalOnClickListener: View.OnClickListener? = ViewListenerLookup.getExistingOnClickListener(view)
    /**
     * Weak references let the views be collected while the tracker lives on; if either view is
     * gone, the click is not logged.
     */
    val hostViewReference: WeakReference<View> = WeakReference(hostView)
    val viewReference: WeakReference<View> = WeakReference(view)
    /**
     * Example: "MainActivity" becomes "mainactivity" and then "main"; every occurrence of
     * "activity" is removed.
     */
    val screenName: String = activityName.lowercase(Locale.getDefault()).replace("activity", "", false)


    fun logViewEvent() {
        if (ErrorReporter2.isDisabled(this)) {
            return
        }

        try {
            val hostView = hostViewReference.get()
            val clickedView = viewReference.get()
            if (hostView != null && clickedView != null) {
                try {
                    val buttonText = ViewHierarchyUtils.getTextOfView(clickedView)
                    val pathId = UserPresentReceiver.getPathId(clickedView, buttonText) ?: return
                    if (PredictionHelper.processHistory(pathId, buttonText)) {
                        return
                    }
                    val viewContent = JSONObject()
                    val viewDescription = ViewHierarchyUtils.describeView(hostView, clickedView)
                    viewContent.put("view", viewDescription)
                    viewContent.put("screenname", screenName)

                    // The prediction runs in the background, guarded like the rest of this class.
                    if (!ErrorReporter2.isDisabled(this)) {
                        try {
                            M_2.M(TaskRunnable(viewContent, buttonText, this, pathId))
                        } catch (e: Throwable) {
                            ErrorReporter2.handleThrowable(this, e)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Throwable) {
            ErrorReporter2.handleThrowable(this, e)
            return
        }
    }

    override fun onClick(view: View) {
        if (ErrorReporter2.isDisabled(this)) {
            return
        }

        try {
            // If the original listener throws, logging is skipped and the throwable is reported.
            originalOnClickListener?.onClick(view)
            logViewEvent()
        } catch (e: Throwable) {
            ErrorReporter2.handleThrowable(this, e)
        }
    }

}
