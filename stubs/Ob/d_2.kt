// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): actions on a fetch
// instance. Kind 1 (run) cancels every download in progress; kind 2 (as the callback of the
// instance's download list) removes each listed download.
package Ob

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo

class d_2(private val fetch: Eb.a_2, private val kind: Int) : Runnable, (List<Download>) -> Unit {
    override fun run() {
        if (kind == 1) fetch.cancelAll()
    }

    override fun invoke(downloads: List<Download>) {
        if (kind == 2) downloads.forEach { fetch.m((it as DownloadInfo).a) }
    }
}
