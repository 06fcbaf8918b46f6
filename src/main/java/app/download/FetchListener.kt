/*
 * Reacts only to the one download whose id equals the id of the request it was built with, and
 * ignores every other download the shared fetch instance reports. Each handler logs when
 * DebugFlags is enabled. The completion and error handlers look up the task id in
 * FetchManager.taskRequests, report to the Logger2 callback and then call fetch.m with the
 * download id. Removal drops the task entry and posts an action built from this listener to the
 * fetch instance under its lock.
 */
package app.download

import android.util.Log
import app.debug.DebugFlags
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.DownloadBlock

class FetchListener(
    val request: Request,
    val callback: Logger2
) : Jb.h_2 {
    override fun a(download: Download) {
        // The cast throws ClassCastException if a Download that is not a DownloadInfo is passed
        // in.
        download as DownloadInfo
        // Events for any other download id are dropped here.
        if (download.a == request.m) {
            val msg = "onAdded id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
    }

    override fun b(download: DownloadInfo, downloadBlock: DownloadBlock, totalBlocks: Int) {
        if (download.a == request.m) {
            val msg = "onDownloadBlockUpdated id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
    }

    override fun c(download: DownloadInfo, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
        if (download.a == request.m) {
            val msg = "onStarted id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
    }

    override fun d(download: Download) {
        download as DownloadInfo
        if (download.a == request.m) {
            val msg = "onRemoved id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
            // After this, later lookups for the same id find no task, so their callbacks are
            // skipped.
            FetchManager.taskRequests.remove(download.a)
            val fetch = FetchManager.fetch
            // The action is posted while holding fetch.g, the same way FetchManager hands actions
            // to fetch.b.
            synchronized(fetch.g) {
                (fetch.b as Tb.i_2).d(Ob.e_2(fetch, this, 1))
            }
        }
    }

    override fun e(download: Download) {
        download as DownloadInfo
        if (download.a == request.m) {
            val msg = "onCompleted id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
            // If no task id is stored, the callback is skipped, but fetch.m below still runs.
            FetchManager.taskRequests[download.a]?.let {
                callback.logDebug(it)
            }
            FetchManager.fetch.m(download.a)
        }
    }

    override fun f(download: Download, error: Jb.d_2, throwable: Exception?) {
        download as DownloadInfo
        if (download.a == request.m) {
            // Joins the error name with g(): a name X with g() returning 3 gives X(3), and that
            // text is also passed to logError.
            val errorLog = "${error.name}(${error.g()})"
            val msg = "onError id: ${download.a}, error $errorLog"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
            FetchManager.taskRequests[download.a]?.let {
                callback.logError(it, errorLog)
            }
            FetchManager.fetch.m(download.a)
        }
    }

    override fun g(download: Download) {
        download as DownloadInfo
        if (download.a == request.m) {
            val msg = "onWaitingNetwork id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
    }

    override fun h(download: DownloadInfo, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        if (download.a == request.m) {
            val msg =
                "onProgress progress: ${download.g()}, etaInMilliSeconds $etaInMilliSeconds, downloadedBytesPerSecond $downloadedBytesPerSecond"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
            FetchManager.taskRequests[download.a]?.let {
                // Forwards download.g() and the task id on every progress event for this download.
                callback.logAtLevel(download.g(), it)
            }
        }
    }

    override fun i(download: Download) {
        download as DownloadInfo
        if (download.a == request.m) {
            val msg = "onCancelled id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
            // Unlike completion and error, cancellation calls fetch.m without notifying the
            // callback.
            FetchManager.fetch.m(download.a)
        }
    }

    override fun j(download: Download, waitingOnNetwork: Boolean) {
        download as DownloadInfo
        if (download.a == request.m) {
            val msg = "onQueued id: ${download.a}"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
    }
}
