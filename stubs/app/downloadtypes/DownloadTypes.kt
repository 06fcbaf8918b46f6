// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the same enums under
// the second set of names that app/download2/DownloadInfoCreator uses. Reason = what enqueue does
// when the file already exists.
package app.downloadtypes

typealias Priority = Jb.m_2
typealias NetworkType = Jb.k_2
typealias ErrorType = Jb.d_2
typealias Status2 = app.downloader.DownloadStatus

enum class Reason(@JvmField val value: Int) {
    REPLACE_EXISTING(0), INCREMENT_FILE_NAME(1), DO_NOT_ENQUEUE_IF_EXISTING(2), UPDATE_ACCORDINGLY(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): Reason = values().firstOrNull { it.value == value } ?: REPLACE_EXISTING
    }
}
