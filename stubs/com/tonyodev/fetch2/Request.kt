// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a download request
// from url to the file path. d = priority, e = network type, m = download id (from url and file,
// so the same request keeps the same id).
package com.tonyodev.fetch2

class Request(@JvmField val url: String, @JvmField val file: String) {
    @JvmField
    var d: Jb.m_2 = Jb.m_2.NORMAL

    @JvmField
    var e: Jb.k_2 = Jb.k_2.ALL

    @JvmField
    val m: Int = (url.hashCode() * 31) + file.hashCode()

    @JvmField
    val headers: MutableMap<String, String> = LinkedHashMap()
}
