package app.download

import com.tonyodev.fetch2.Request

/**
 * Runs on the fetch instance's thread for FetchManager.enqueue (kind 0): records the task id of the
 * request, attaches a FetchListener that reports to the callback, and queues the request. A request
 * the fetch refuses is reported through logError, like a failed download.
 */
class EnqueueCallback(
    private val request: Request,
    private val callback: Logger2,
    private val taskId: String?,
    private val kind: Int
) : (Eb.a_2) -> Unit {
    override fun invoke(fetch: Eb.a_2) {
        if (kind != 0) return
        taskId?.let { FetchManager.taskRequests[request.m] = it }
        val listener = FetchListener(request, callback)
        fetch.addListener(listener)
        fetch.enqueue(request, null) { error ->
            fetch.removeListener(listener)
            taskId?.let { callback.logError(it, "${error.name}(${error.g()})") }
        }
    }
}
