// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): its defaults.
// b = network type, g = http downloader (OkHttp), h = downloader for local files, i = namespace.
package Sb

import okhttp3.OkHttpClient

object a_2 {
    @JvmField
    val b: Jb.k_2 = Jb.k_2.ALL

    @JvmField
    val g: Downloader = OkHttpDownloader(OkHttpClient())

    @JvmField
    val h: Downloader = FileDownloader()

    @JvmField
    val i: Tb.f_2 = Tb.f_2("fetch2")
}
