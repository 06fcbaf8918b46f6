// Stand-in for the Fetch download library (com.tonyodev.fetch2core, not served): the byte range of
// a download that one connection fetches (this stand-in uses one block per download).
package com.tonyodev.fetch2core

class DownloadBlock(
    @JvmField val downloadId: Int,
    @JvmField val startByte: Long,
    @JvmField val endByte: Long,
    @JvmField var downloadedBytes: Long
)
