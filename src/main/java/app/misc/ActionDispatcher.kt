package app.misc

import app.ads.AdFinishedListener
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import debug.DebugFlags

// One class serving several callbacks; `kind` selects which behaviour each instance performs.
// (Only the kinds the app constructs are kept: 10, BaseBrowseFragment's interstitial callback, and 11,
// the in-app review flow's completion; the other kinds belong to the ad, media and Firebase SDKs.)
class ActionDispatcher(val kind: Int) : AdFinishedListener, OnCompleteListener<Any?> {

    override fun onAdFinished() {}

    /**
     * Task completion is only logged, and only when DebugFlags.enabled is set. The task result is
     * never read.
     */
    override fun onComplete(it: Task<Any?>) {
        if (DebugFlags.enabled) Log.i("E", "review addOnCompleteListener")
    }
}
