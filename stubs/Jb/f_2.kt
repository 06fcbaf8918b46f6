// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a fetch instance's
// configuration: context, progress report interval (ms), http downloader, network type, namespace,
// local-file downloader, storage resolver, queue order by priority, transfer timeout (ms), retries.
package Jb

import android.content.Context

class f_2(
    @JvmField val context: Context,
    @JvmField val progressIntervalMillis: Long,
    @JvmField val downloader: Sb.Downloader,
    @JvmField val networkType: k_2,
    @JvmField val namespace: Tb.f_2,
    @JvmField val fileDownloader: Sb.Downloader,
    @JvmField val storage: E3.c_2,
    @JvmField val prioritySort: n_2,
    @JvmField val timeoutMillis: Long,
    @JvmField val retries: Int
)
