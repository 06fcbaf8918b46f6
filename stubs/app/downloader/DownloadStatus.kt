// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): its download status
// enum, under the name the app code uses (app/downloadlist). `value` is what a parcel carries.
package app.downloader

enum class DownloadStatus(@JvmField val value: Int) {
    NONE(0), QUEUED(1), DOWNLOADING(2), PAUSED(3), COMPLETED(4), CANCELLED(5), FAILED(6),
    REMOVED(7), DELETED(8), ADDED(9);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): DownloadStatus = values().firstOrNull { it.value == value } ?: NONE
    }
}
