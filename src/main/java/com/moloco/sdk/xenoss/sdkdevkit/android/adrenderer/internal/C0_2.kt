package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import app.review.ReviewService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The control permissions screen's view binding under the minified name its activity uses
 * (layout activity_control_permissions): a root, b back button, c the list. The same merged class
 * is the rate-us dialog's review-request listener (a = 12).
 */
class C0_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?) : OnCompleteListener<Any?> {
    /** Kind 12 (a): Play Core's review connector (b) drops a finished request (c) from its pending set. */
    override fun onComplete(task: Task<Any?>) {
        if (a == 12) {
            val connector = b as ReviewService.Connector
            synchronized(connector.lock) { connector.pendingTasks.remove(c) }
        }
    }
}
