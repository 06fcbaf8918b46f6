// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a fetch instance.
// Downloads run for real, one at a time in priority order, through the configured downloaders
// (OkHttp for http/https); listeners hear of them on the main thread: added, queued, started,
// progress (every progressIntervalMillis), completed / error / cancelled, removed.
// g = the lock callers hold while posting to b (the worker-thread handler).
package Eb

import android.os.Handler
import android.os.Looper
import app.downloader.DownloadStatus
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Unlike Fetch, this stub never reads config.networkType and never calls the listener's g (waiting
 * for network). Downloads start whatever the connection, whereas Fetch holds them until the
 * allowed network type is available.
 */
class a_2(private val config: Jb.f_2) {
    @JvmField
    val g = Any()

    @JvmField
    val b: Any = Tb.i_2(config.namespace.a)

    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<Jb.h_2>()
    /**
     * Downloads live only in this map and are lost with the instance. Fetch keeps them in its
     * database and lists them again after a restart.
     */
    private val downloads = ConcurrentHashMap<Int, DownloadInfo>()
    private val tasks = ConcurrentHashMap<Int, Task>()
    private val sequence = AtomicLong()
    private val pool = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, PriorityBlockingQueue()) { r ->
        Thread(r, "fetch-download-${config.namespace.a}").apply { isDaemon = true }
    }

    fun addListener(listener: Jb.h_2) {
        listeners.add(listener)
    }

    fun removeListener(listener: Jb.h_2) {
        listeners.remove(listener)
    }

    /** Queues [request]; onQueued / onError (main thread) say whether it was taken. */
    fun enqueue(request: Request, onQueued: ((Request) -> Unit)?, onError: ((Jb.d_2) -> Unit)?) {
        val existing = downloads[request.m]
        if (existing != null && existing.j in ACTIVE) {
            onError?.let { main.post { it(Jb.d_2.REQUEST_ALREADY_EXIST) } }
            return
        }
        val now = System.currentTimeMillis()
        val info = DownloadInfo().apply {
            a = request.m
            b = config.namespace.a
            c = request.url
            d = request.file
            J(request.d)
            I(request.e)
            g = HashMap(request.headers)
            K(DownloadStatus.QUEUED)
            m = now
            u = now
            v = now
        }
        downloads[info.a] = info
        val task = Task(info, sequence.incrementAndGet())
        tasks[info.a] = task
        notifyListeners(info) { l, d -> l.a(d) }
        notifyListeners(info) { l, d -> l.j(d, false) }
        pool.execute(task)
        onQueued?.let { main.post { it(request) } }
    }

    /** The downloads this instance holds, to [func] on the main thread. */
    fun g(func: (List<Download>) -> Unit, funcError: ((Jb.d_2) -> Unit)?) {
        val list: List<Download> = downloads.values.map { snapshot(it) }
        main.post { func(list) }
    }

    /** Removes download [id] (stopping it if it runs); its file is kept. */
    fun m(id: Int) {
        tasks.remove(id)?.cancel()
        val info = downloads.remove(id) ?: return
        info.K(DownloadStatus.REMOVED)
        notifyListeners(info) { l, d -> l.d(d) }
    }

    fun cancelAll() {
        for ((id, task) in tasks) {
            if (task.cancel()) {
                tasks.remove(id)
                val info = task.info
                info.K(DownloadStatus.CANCELLED)
                notifyListeners(info) { l, d -> l.i(d) }
            }
        }
    }

    private fun notifyListeners(info: DownloadInfo, call: (Jb.h_2, DownloadInfo) -> Unit) {
        val copy = snapshot(info)
        main.post { for (listener in listeners) call(listener, copy) }
    }

    private fun snapshot(info: DownloadInfo) = DownloadInfo().also {
        it.a = info.a; it.b = info.b; it.c = info.c; it.d = info.d; it.e = info.e; it.J(info.f)
        it.g = info.g; it.h = info.h; it.i = info.i; it.K(info.j); it.B(info.k); it.I(info.l)
        it.m = info.m; it.n = info.n; it.z(info.o); it.p = info.p; it.q = info.q; it.r = info.r
        it.s = info.s; it.t = info.t; it.u = info.u; it.v = info.v
    }

    private inner class Task(val info: DownloadInfo, private val order: Long) : Runnable, Comparable<Task> {
        @Volatile
        private var cancelled = false

        @Volatile
        private var response: Sb.Downloader.Response? = null

        /** True if the task had not finished yet. */
        fun cancel(): Boolean {
            if (cancelled || info.j !in ACTIVE) return false
            cancelled = true
            try {
                response?.close()
            } catch (ignored: Exception) {
            }
            return true
        }

        override fun compareTo(other: Task): Int {
            val byPriority = info.f.value.compareTo(other.info.f.value)
            if (byPriority != 0) {
                return if (config.prioritySort == Jb.n_2.DESC) -byPriority else byPriority
            }
            return order.compareTo(other.order)
        }

        override fun run() {
            if (cancelled) return
            info.K(DownloadStatus.DOWNLOADING)
            val block = DownloadBlock(info.a, 0L, -1L, 0L)
            notifyListeners(info) { l, d -> l.c(d, listOf(block), 1) }
            var attempt = 0
            while (true) {
                try {
                    transfer(block)
                    return
                } catch (e: IOException) {
                    if (cancelled) return
                    val error = Sb.OkHttpDownloader.errorOf(e)
                    if (attempt++ < config.retries && error in RETRYABLE) continue
                    tasks.remove(info.a)
                    info.K(DownloadStatus.FAILED)
                    info.B(error)
                    notifyListeners(info) { l, d -> l.f(d, error, e) }
                    return
                }
            }
        }

        private fun transfer(block: DownloadBlock) {
            val url = info.c
            val downloader = when {
                config.downloader.accepts(url) -> config.downloader
                config.fileDownloader.accepts(url) -> config.fileDownloader
                else -> throw Sb.Downloader.Failure(Jb.d_2.REQUEST_NOT_SUCCESSFUL, null)
            }
            val temp: File = try {
                config.storage.tempFile(info.a)
            } catch (e: IOException) {
                throw Sb.Downloader.Failure(Jb.d_2.FILE_NOT_CREATED, e)
            }
            val opened = downloader.open(url, info.g, config.timeoutMillis)
            response = opened
            if (cancelled) opened.close()
            info.h = 0L
            info.i = if (opened.contentLength > 0) opened.contentLength else -1L
            val start = System.currentTimeMillis()
            var lastReport = start
            opened.use { resp ->
                val out = try {
                    FileOutputStream(temp)
                } catch (e: IOException) {
                    throw Sb.Downloader.Failure(Jb.d_2.WRITE_PERMISSION_DENIED, e)
                }
                out.use {
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = resp.body.read(buffer)
                        if (n < 0) break
                        try {
                            out.write(buffer, 0, n)
                        } catch (e: IOException) {
                            throw Sb.Downloader.Failure(Jb.d_2.NO_STORAGE_SPACE, e)
                        }
                        info.h += n
                        block.downloadedBytes = info.h
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= config.progressIntervalMillis) {
                            lastReport = now
                            val bps = info.h * 1000 / maxOf(1L, now - start)
                            val eta = if (info.i > 0 && bps > 0) (info.i - info.h) * 1000 / bps else -1L
                            notifyListeners(info) { l, d -> l.h(d, eta, bps) }
                            notifyListeners(info) { l, d -> l.b(d, block, 1) }
                        }
                    }
                }
            }
            if (cancelled) {
                temp.delete()
                return
            }
            if (info.h == 0L) throw Sb.Downloader.Failure(Jb.d_2.EMPTY_RESPONSE_FROM_SERVER, null)
            try {
                config.storage.commit(temp, info.d)
            } catch (e: IOException) {
                throw Sb.Downloader.Failure(Jb.d_2.FILE_NOT_CREATED, e)
            }
            tasks.remove(info.a)
            info.i = info.h
            info.v = System.currentTimeMillis()
            info.K(DownloadStatus.COMPLETED)
            val elapsed = maxOf(1L, info.v - start)
            notifyListeners(info) { l, d -> l.h(d, 0L, info.h * 1000 / elapsed) }
            notifyListeners(info) { l, d -> l.e(d) }
        }
    }

    private companion object {
        val ACTIVE = setOf(DownloadStatus.ADDED, DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING)
        val RETRYABLE = setOf(Jb.d_2.CONNECTION_TIMED_OUT, Jb.d_2.NO_NETWORK_CONNECTION, Jb.d_2.UNKNOWN_IO_ERROR)
    }
}
