// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): its download listener.
// a added, b block updated, c started, d removed, e completed, f error, g waiting for network,
// h progress, i cancelled, j queued. Called on the main thread.
package Jb

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.DownloadBlock

interface h_2 {
    fun a(download: Download)
    fun b(download: DownloadInfo, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun c(download: DownloadInfo, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun d(download: Download)
    fun e(download: Download)
    fun f(download: Download, error: d_2, throwable: Exception?)
    fun g(download: Download)
    fun h(download: DownloadInfo, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun i(download: Download)
    fun j(download: Download, waitingOnNetwork: Boolean)
}
