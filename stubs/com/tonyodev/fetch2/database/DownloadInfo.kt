// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the stored record of a
// download, with the field names the app code uses: a id, b namespace, c url, d file, e group,
// g headers, h downloaded bytes, i total bytes (-1 unknown), m created time, n tag, p identifier,
// q download-on-enqueue, r extras, s/t retry counters, u/v created/updated millis; priority,
// status, error, network type and enqueue reason through their setters J, K, B, I, z. g() = progress %.
package com.tonyodev.fetch2.database

import app.downloader.DownloadStatus
import app.downloadtypes.Reason
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Extras

class DownloadInfo : Download {
    @JvmField var a: Int = 0
    @JvmField var b: String = ""
    @JvmField var c: String = ""
    @JvmField var d: String = ""
    @JvmField var e: Int = 0
    @JvmField var f: Jb.m_2 = Jb.m_2.NORMAL
    @JvmField var g: Map<String, String> = emptyMap()
    @JvmField var h: Long = 0L
    @JvmField var i: Long = -1L
    @JvmField var j: DownloadStatus = DownloadStatus.NONE
    @JvmField var k: Jb.d_2 = Jb.d_2.NONE
    @JvmField var l: Jb.k_2 = Jb.k_2.ALL
    @JvmField var m: Long = 0L
    @JvmField var n: String? = null
    @JvmField var o: Reason = Reason.REPLACE_EXISTING
    @JvmField var p: Long = 0L
    @JvmField var q: Boolean = true
    @JvmField var r: Extras = Extras(emptyMap())
    @JvmField var s: Int = 0
    @JvmField var t: Int = 0
    @JvmField var u: Long = 0L
    @JvmField var v: Long = 0L

    fun J(priority: Jb.m_2) { f = priority }
    fun K(status: DownloadStatus) { j = status }
    fun B(error: Jb.d_2) { k = error }
    fun I(networkType: Jb.k_2) { l = networkType }
    fun z(reason: Reason) { o = reason }

    /** Progress in percent; -1 while the total size is unknown (100 once completed). */
    fun g(): Int = when {
        j == DownloadStatus.COMPLETED -> 100
        i <= 0L -> -1
        h >= i -> 100
        else -> ((h * 100) / i).toInt()
    }
}
