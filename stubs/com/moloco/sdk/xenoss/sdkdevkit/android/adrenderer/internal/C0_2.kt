// Stands for a minified completion listener of Play Core's service connector under the name the
// code uses (kind 12: a finished request leaves the connector's pending set).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import app.review.ReviewService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class C0_2<T>(private val kind: Int, private val owner: Any, private val source: Any) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val connector = owner as ReviewService.Connector
        synchronized(connector.lock) {
            connector.pendingTasks.remove(source as TaskCompletionSource<*>)
        }
    }
}
