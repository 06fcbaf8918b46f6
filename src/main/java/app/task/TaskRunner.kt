/*
 * A Runnable that holds three untyped arguments and an int, and does one of four jobs chosen by
 * type when run. Type 0 makes an upload attempt through an UploadManager. Type 1 sends a download
 * update to DownloadNotifier. Type 2 and all other values pass their arguments to static callback
 * helpers. Each branch casts obj1, obj2 and obj3 to the types it expects, so a type that does not
 * match its arguments throws ClassCastException at run time.
 */
package app.task

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.applovin.impl.sdk.l_2
import com.ironsource.B_2
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.tonyodev.fetch2.database.DownloadInfo
import downloads.DownloadNotifier
import guard.GuardException
import store.StoreAction
import transport.UploadTarget

class TaskRunner(
    val timeout: Int,
    val type: Int,
    val obj1: Any,
    val obj2: Any,
    val obj3: Any
) : Runnable {

    /**
     * Fixes type 1 and orders the arguments the way the download branch reads them.
     */
    constructor(notifier: DownloadNotifier, download: DownloadInfo, blocks: List<DownloadInfo>, timeout: Int) :
        this(timeout, 1, notifier, download, blocks)

    override fun run() {
        when (type) {
            // upload, rescheduled with the next attempt when offline or on failure
            0 -> {
                val task = obj2 as UploadTarget
                val timeoutMs = timeout
                val runnable = obj3 as Runnable
                val manager = obj1 as UploadManager
                val executor = manager.guard

                try {
                    val syncTask = StoreAction(manager.store, 12)
                    // The StoreAction built with 12 runs under the guard before the connectivity
                    // check. A GuardException from it, or from any later step in this block, jumps
                    // to rescheduling.
                    executor.runGuarded(syncTask)

                    val connectivity = manager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo: NetworkInfo? = connectivity.activeNetworkInfo

                    // When connected, the upload runs at once. When offline, a RetryRunnable built
                    // with 0 runs under the guard instead.
                    if (networkInfo != null && networkInfo.isConnected) {
                        manager.upload(task, timeoutMs)
                    } else {
                        val retry = RetryRunnable(manager, task, timeoutMs, 0)
                        executor.runGuarded(retry)
                    }
                } catch (e: GuardException) {
                    val dispatcher = manager.scheduler
                    // Reschedules with the value plus one; for example, 3 is rescheduled as 4.
                    dispatcher.schedule(task, timeoutMs + 1, false)
                } finally {
                    // obj3 runs after every outcome, including exceptions other than
                    // GuardException, which still propagate afterwards.
                    runnable.run()
                }
            }

            // download notification
            1 -> {
                val downloadInfo = obj2 as DownloadInfo
                val result = obj3 as List<DownloadInfo>
                val scheduler = obj1 as DownloadNotifier
                scheduler.notifyDownload(downloadInfo, result, timeout)
            }

            // AppLovin callback
            2 -> {
                val errorMessage = obj3 as String
                l_2.a(obj1 as l_2, obj2 as String, timeout, errorMessage)
            }

            // IronSource adapter error callback
            else -> {
                val errorMessage = obj3 as String
                B_2.g(obj1 as B_2, obj2 as AdapterErrorType, timeout, errorMessage)
            }
        }
    }
}
