/*
 * Queues sourceUrl for download into folderId through FetchManager with an HttpRequest callback,
 * unless the activity reports that folder ready, in which case it only clears isDownloading and
 * returns.
 */
package app.ui2

import app.download.FetchManager
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
import requests.HttpRequest

class SourceLoadCoroutine(
    val activity: ControlActivity,
    val sourceItem: SourceBrief,
    val folderId: String,
    val sourceUrl: String,
    val sourceName: String
) {
    suspend fun invoke() {
        if (activity.isDirectoryReady(folderId)) {
            activity.isDownloading = false
            return
        }
        val appContext = activity.applicationContext
        val queueCallback = HttpRequest(activity, sourceName, folderId, sourceItem)
        FetchManager.enqueue(appContext, folderId, sourceUrl, sourceName, queueCallback)
    }
}
