/*
 * Keeps one lazily built fetch instance and a map from download id to caller task id. initialize
 * must succeed before enqueue hands a request to fetch. Listeners read the map when a download
 * ends, and release posts teardown actions to the same instance.
 */
package app.download

import android.content.Context
import android.util.Log
import app.debug.DebugFlags
import com.tonyodev.fetch2.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FetchManager {

    /**
     * Set only by a successful initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fetch: Eb.a_2

    @JvmField
    val taskRequests = LinkedHashMap<Int, String>()

    @JvmStatic
    fun release() {
        if (::fetch.isInitialized) {
            val current = fetch
            val action = Ob.d_2(current, 1)
            synchronized(current.g) {
                (current.b as Tb.i_2).d(Gf.b_2(5, action, current))
            }
            fetch.g(Ob.d_2(fetch, 2), null)
        }
    }

    suspend fun enqueue(
        context: Context, taskId: String?, url: String,
        filePath: String,
        responseCallback: Logger2
    ) {
        if (!initialize(context)) {
            // The failure is reported on the main dispatcher, and only when a task id was given.
            withContext(Dispatchers.Main) {
                taskId?.let { id ->
                    responseCallback.logError(id, "fetch init failed")
                }
            }
            return
        }
        val request = Request(url, filePath).apply {
            d = Jb.m_2.HIGH
            e = Jb.k_2.ALL
            val msg = "download request.id = $m, taskId $taskId"
            if (DebugFlags.enabled) {
                Log.d("h", msg)
            }
        }
        val current = fetch
        val onEnqueued = EnqueueCallback(request, responseCallback, taskId, 0)
        // The action goes to fetch.b while holding fetch.g, the same lock that release and
        // FetchListener use.
        synchronized(current.g) {
            (current.b as Tb.i_2).d(Gf.b_2(6, current, onEnqueued))
        }
    }

    @Synchronized
    fun initialize(context: Context): Boolean {
        // The method is synchronized, so concurrent first calls build the instance once, and later
        // calls return true at once.
        if (::fetch.isInitialized) return true
        try {
            val appContext = context.applicationContext
            val downloader = Sb.a_2.g
            val networkType = Sb.a_2.b
            val namespace = Sb.a_2.i
            val fileResolver = Sb.a_2.h
            val tempDir = appContext.filesDir
                .absoluteFile
                .toString() + "/_fetchData/temp"
            val storageResolver = E3.c_2(appContext, tempDir)
            // The rename happens only when the namespace is a Tb.f_2 whose a equals fetch2.
            if (namespace is Tb.f_2 && namespace.a == "fetch2") {
                namespace.a = "LibGlobalFetchLib"
            }
            fetch = Jb.e_2.a(
                Jb.f_2(
                    appContext, 200L,
                    downloader, networkType, namespace, fileResolver,
                    storageResolver, Jb.n_2.DESC, 300000L, 0
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // fetch stays unset, so the next call retries the whole setup.
            return false
        }
        return true
    }
}
