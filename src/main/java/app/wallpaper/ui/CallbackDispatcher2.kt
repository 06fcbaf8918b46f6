package app.wallpaper.ui

import ads.BannerListener
import android.media.AudioManager
import app.centercontroller.callbacks.ProgressListener
import app.home.center.HomeCenterAdapter2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView

// Shared implementation of several callbacks: [kind] selects the role and [target] holds the object acted on.
// Cut to the kinds the app constructs: 27 (the medium banner's refresh timer). Kinds 3 (ControllerItemHolder:
// brightness/volume value changes on panel.ControlCenterPanel) and 5 (TypedHolder) come back when those classes
// are in the build (first-commit text: git show ce6029b:src/main/java/app/wallpaper/ui/CallbackDispatcher2.kt).
class CallbackDispatcher2 : BannerListener, ProgressListener {

    val kind: Int

    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun refreshBanner() {
        val bannerView = target as AdNewMediumBannerView
        bannerView.loadBanner(bannerView.context)
    }

    /** A panel slider's value (kind 3: the brightness tile of HomeCenterAdapter2). */
    override fun onProgress(progress: Int) = onValueChange(progress)

    fun onValueChange(value: Int) {
        // Kind 3 routes to brightness. Every other kind is treated as volume on a
        // VolumeDetailsControllerView.
        when (kind) {
            3 -> {
                (target as HomeCenterAdapter2).config.setControlLevel(HomeCenterControllerType.BRIGHTNESS, value)
            }
            else -> {
                val context = (target as VolumeDetailsControllerView).context
                val audioManager = context.getSystemService("audio") as AudioManager
                // Stream 4 is AudioManager.STREAM_ALARM. Flag 0 changes the volume without showing
                // the system volume UI.
                audioManager.setStreamVolume(4, value, 0)
            }
        }
    }
}

/* The merged dispatcher's other roles (SDK/library code: media extractors, Lottie cache, Glide loaders, crash
 * breadcrumbs, ...), kept as first-commit text only; the kinds the app constructs are above.

import P2.H1_2
import P2.K1_2
import adapter.OnItemClickListener
import analytics.EventLogger
import android.content.Context
import android.content.res.AssetManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.SourceBrief
import controller.OnValueChangeListener
import databinding.IncludedItemBinding
import gesture.SeekDragListener
import gesture.SeekGestureListener
import listing.ListType
import panel.ControlCenterPanel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

// Shared implementation of several callbacks: [kind] selects the role and [target] holds the object acted on.
class CallbackDispatcher2 : OnValueChangeListener, OnItemClickListener, SeekDragListener, E4.v_2<Uri, InputStream>,
    E4.a_2<InputStream>, y4.d_2<InputStream>, SeekGestureListener, H6.b_2<String>, fe.f_2<fe.n_2<Td.c_2>>, h1.w_2,
    Xd.c_2, b4.b_2, h3.f_2 {

    val kind: Int

    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(context: Context) {
        this.kind = 2
        this.target = C4.d_2(context, 0)
    }

    constructor(kind: Int) {
        this.kind = kind
        // kind decides the container held in target. Any kind not listed gets E4.r_2(500L).
        this.target = when (kind) {
            8 -> CopyOnWriteArrayList<Any>()
            13 -> ArrayDeque<Any>(0)
            17 -> G7.f_2(0)
            25 -> V9.X_2(22)
            29 -> HashSet<Any>()
            else -> E4.r_2(500L)
        }
    }

    constructor(fileStore: U8.c_2) {
        this.kind = 24
        this.target = File(fileStore.b as File, "com.crashlytics.settings.json")
    }

    constructor(
        first: IncludedItemBinding?,
        second: IncludedItemBinding?,
        third: IncludedItemBinding?,
        fourth: IncludedItemBinding?,
        fifth: IncludedItemBinding?,
        sixth: IncludedItemBinding?,
        root: ConstraintLayout?
    ) {
        this.kind = 7
        // Only the third binding is kept. The others and root are ignored.
        this.target = third
    }

    constructor(threadFactory: Hh.a_2) {
        this.kind = 12
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one. The thread count is unbounded, and idle threads end after 60 s.
        this.target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    constructor(bytes: ByteArray, limit: Int) {
        this.kind = 9
        // Byte order is set explicitly. limit caps reads at the first limit bytes of the array.
        this.target = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    }

    /**
     * Returns null when the file is missing or when reading or parsing fails. Errors are logged,
     * not thrown.
     */
    fun read(): JSONObject? {
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var jsonObject: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val file = target as File
            if (file.exists()) {
                stream = FileInputStream(file)
                jsonObject = JSONObject(P8.g_2.j(stream))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including when the file was never opened.
            P8.g_2.c(stream, "Error while closing settings cache file.")
        }
        return jsonObject
    }

    fun acquire(eventDispatcher: U6.d_2?) {
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe. b and c are cleared so a pooled request
     * holds no references.
     */
    @Synchronized
    fun recycle(request: w4.d_2) {
        request.b = null
        request.c = null
        (target as ArrayDeque<w4.d_2>).offer(request)
    }

    fun supportsFormat(format: io.bidmachine.media3.common.b_2): Int {
        val mimeType = format.n
        // A missing or non-image MIME type gets this result before any SDK check.
        if (mimeType == null || !Id.z_2.m(mimeType)) {
            return L.p_2.b(0, 0, 0, 0)
        }
        val sdkInt = Ld.t_2.a
        // AVIF needs SDK 34 and HEIC/HEIF needs SDK 26. Below those levels they fall through to
        // the final return, like any other image type.
        when (mimeType) {
            "image/avif" -> if (sdkInt >= 34) return L.p_2.b(4, 0, 0, 0)
            "image/heic", "image/heif" -> if (sdkInt >= 26) return L.p_2.b(4, 0, 0, 0)
            "image/jpeg", "image/webp", "image/bmp", "image/png" -> return L.p_2.b(4, 0, 0, 0)
        }
        return L.p_2.b(1, 0, 0, 0)
    }

    override fun onDragStart(offset: Float) {
    }

    override fun onDrag(distanceX: Float, reverse: Boolean) {
        val view = target as HorizontalSeekBarControlView
        // A zero or negative track length would divide by zero below, so nothing changes until the
        // track has a size.
        if (view.trackLength <= 0) {
            return
        }
        // onStartTracking fires once per drag, on the first move.
        if (!view.isDragging) {
            view.isDragging = true
            view.onStartTracking?.invoke()
        }
        // The stored progress plus the drag distance, clamped to 0..1. For example, progress 30 of
        // 100 with distance 40 on a track of 200 gives 0.3 + 0.2 = 0.5.
        val fraction = (view.progress.toFloat() / view.maxProgress + distanceX / view.trackLength).coerceIn(0.0f, 1.0f)
        view.updateThumb(fraction)
        view.updateProgress(fraction)
        view.onProgressChange?.invoke(fraction)
        // Seeking during the drag is optional. onDragEnd always seeks once.
        if (view.seekWhileDragging) {
            view.seekListener.onSeek((fraction * view.maxProgress).toInt())
        }
    }

    override fun c() {
        val fragment = target as AiFragment
        // Generation is cleared before the UI is reset and the close event is logged.
        fragment.viewModel.generateClear()
        fragment.setGenerating(false)
        fragment.currentStep = 0
        fragment.showResult(false)
        EventLogger.logEvent("A_AI_Close")
    }

    override fun d(loadable: fe.n_2<Td.c_2>, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val source = target as Sd.f_2
        val loadEventInfo = be.t_2(loadDurationMs)
        source.q.d(loadEventInfo, loadable.c, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
        val newManifest = loadable.f
        val oldManifest = source.H
        val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.m.size
        val newFirstPeriodStartMs = newManifest.a(0).b
        var removedPeriodCount = 0
        // Counts leading periods of the old manifest that start before the new manifest's first
        // period. For example, old periods starting at 0, 10000 and 20000 ms with a new first
        // period at 20000 give 2.
        while (removedPeriodCount < oldPeriodCount && source.H.a(removedPeriodCount).b < newFirstPeriodStartMs) {
            removedPeriodCount++
        }
        if (newManifest.d) {
            var isStale = true
            // If the old manifest still has more periods after dropping those than the new one
            // holds, the new manifest is behind and is rejected as out of sync.
            if (oldPeriodCount - removedPeriodCount > newManifest.m.size) {
                Ld.a_2.B("DashMediaSource", "Loaded out of sync manifest")
            } else {
                val expiredPublishTimeMs = source.N
                // -9223372036854775807L (Long.MIN_VALUE + 1) is treated as no value here.
                // newManifest.h is scaled by 1000 before the comparison with source.N, and a
                // manifest that is not newer than N counts as stale.
                if (expiredPublishTimeMs == -9223372036854775807L || newManifest.h * 1000L > expiredPublishTimeMs) {
                    source.M = 0
                    isStale = false
                } else {
                    Ld.a_2.B("DashMediaSource", "Loaded stale dynamic manifest: " + newManifest.h + ", " + source.N)
                }
            }
            if (isStale) {
                // Retry the manifest load with a growing delay until the retry limit is reached.
                if (source.M++ < source.m.v(loadable.c)) {
                    val delayMs = L.p_2.F(source.M, 1, 1000, 5000).toLong()
                    source.D.postDelayed(source.v, delayMs)
                    return
                }
                // Past the limit the manifest is dropped and source.C is set, and nothing below
                // runs.
                source.C = io.ktor.utils.io.T_2()
                return
            }
        }
        source.H = newManifest
        source.I = newManifest.d and source.I
        // This is the start of the load: finish time minus duration.
        source.J = elapsedRealtimeMs - loadDurationMs
        source.K = elapsedRealtimeMs
        // Keeps a running total of the periods removed from the front across all refreshes.
        source.O += removedPeriodCount
        synchronized(source.t) {
            // Identity check: F is replaced only if it still refers to the URI this load used. A
            // missing location in the manifest falls back to loadable.d.c.
            if (loadable.b.a === source.F) {
                val location: Uri? = source.H.k
                source.F = location ?: loadable.d.c
            }
        }
        val manifest = source.H
        // The clock offset is resolved only for a dynamic manifest while L is unset. Every other
        // case finishes straight away.
        if (manifest.d && source.L == -9223372036854775807L) {
            val utcTiming = manifest.i
            if (utcTiming != null) {
                val scheme = utcTiming.b as String?
                if (scheme != "urn:mpeg:dash:utc:direct:2014" && scheme != "urn:mpeg:dash:utc:direct:2012") {
                    if (scheme != "urn:mpeg:dash:utc:http-iso:2014" && scheme != "urn:mpeg:dash:utc:http-iso:2012") {
                        if (scheme != "urn:mpeg:dash:utc:http-xsdate:2014" && scheme != "urn:mpeg:dash:utc:http-xsdate:2012") {
                            // NTP and a missing timing element take the same path, source.u().
                            if (scheme != "urn:mpeg:dash:utc:ntp:2014" && scheme != "urn:mpeg:dash:utc:ntp:2012") {
                                source.w(IOException("Unsupported UTC timing scheme"))
                            } else {
                                source.u()
                            }
                        } else {
                            source.y(utcTiming, L4.e_2(21))
                        }
                    } else {
                        source.y(utcTiming, Sd.e_2())
                    }
                } else {
                    try {
                        // The offset is the parsed server time minus K, the moment this load
                        // finished. A parse failure goes to source.w.
                        source.L = Ld.t_2.Q(utcTiming.c as String?) - source.K
                        source.x(true)
                    } catch (e: Id.A_2) {
                        source.w(e)
                    }
                }
            } else {
                source.u()
            }
        } else {
            source.x(true)
        }
    }

    fun handleResponse(response: K1_2) {
        val handler = (target as P2.L0_2).f
        // Only an H1_2 response is passed on as pending. Any other response passes null.
        val pending = if (response is H1_2) response else null
        (handler.a as E3.i_2).D(pending, A5.r_2(response, 3))
    }

    fun release(eventDispatcher: U6.d_2?) {
    }

    fun addIf(flag: Int, condition: Boolean) {
        val builder = target as G7.f_2
        if (condition) {
            builder.a(flag)
        }
    }

    override fun get(): String {
        return ((target as H6.c_2).a as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun h() {
        val bannerView = target as AdNewMediumBannerView
        bannerView.c(bannerView.context)
    }

    override fun i(
        loadable: fe.n_2<Td.c_2>,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): F7.G_2 {
        val source = target as Sd.f_2
        val loadEventInfo = be.t_2(loadDurationMs)
        var retryDelayMs = -9223372036854775807L
        // These error types are never retried. retryDelayMs keeps the sentinel, so fe.k_2.f is
        // returned.
        if (error !is Id.A_2 && error !is FileNotFoundException && error !is Nd.q_2 && error !is fe.j) {
            // Errors caused by a position out of range (reason 2008) are not retried.
            var cause: Throwable? = error
            // Walks the whole cause chain. break leaves cause non-null, which skips the retry.
            while (cause != null) {
                if (cause is Nd.i_2 && cause.a == 2008) {
                    break
                }
                cause = cause.cause
            }
            if (cause == null) {
                retryDelayMs = L.p_2.F(errorCount, 1, 1000, 5000).toLong()
            }
        }
        val action = if (retryDelayMs == -9223372036854775807L) fe.k_2.f else F7.G_2(retryDelayMs, 0, false)
        val wasCanceled = !action.a()
        source.q.f(loadEventInfo, loadable.c, error, wasCanceled)
        return action
    }

    override fun j(loadable: fe.n_2<Td.c_2>, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
        val source = target as Sd.f_2
        val loadEventInfo: be.t_2
        // Only the first attempt records the loadable's own details and start time. Retries record
        // just the duration.
        if (retryCount == 0) {
            loadEventInfo = be.t_2(loadable.a, loadable.b, elapsedRealtimeMs)
        } else {
            loadEventInfo = be.t_2(loadDurationMs)
        }
        source.q.g(loadEventInfo, loadable.c, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, retryCount)
    }

    override fun k(): String {
        return (target as b3.f_2).b
    }

    override fun l(statement: h3.e_2) {
        val query = target as b3.f_2
        val length = query.d.size
        // Indexes start at 1, so slot 0 of each array is never read. Types outside 1–5 bind
        // nothing, and !! throws when the slot for type 3 or 4 is null.
        for (index in 1 until length) {
            val bindingType = query.d[index]
            if (bindingType != 1) {
                if (bindingType != 2) {
                    if (bindingType != 3) {
                        if (bindingType != 4) {
                            if (bindingType == 5) {
                                statement.X(index)
                            }
                        } else {
                            statement.R(index, query.h[index]!!)
                        }
                    } else {
                        statement.H(index, query.g[index]!!)
                    }
                } else {
                    statement.V(query.f[index], index)
                }
            } else {
                statement.c(index, query.e[index])
            }
        }
    }

    override fun m(loadable: fe.n_2<Td.c_2>, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        (target as Sd.f_2).v(loadable, elapsedRealtimeMs, loadDurationMs)
    }

    override fun onDragEnd(distanceX: Float) {
        val view = target as HorizontalSeekBarControlView
        val trackLength = view.trackLength
        if (trackLength <= 0) {
            return
        }
        view.isDragging = false
        val maxProgress = view.maxProgress
        // The same sum in progress units, truncated and clamped: 40 / 200 * 100 + 30 = 50.
        view.progress = (distanceX / trackLength * maxProgress + view.progress).toInt().coerceIn(0, maxProgress)
        val fraction = view.progress.toFloat() / view.maxProgress
        view.updateThumb(fraction)
        view.updateProgress(fraction)
        view.seekListener.onSeek(view.progress)
    }

    override fun onValueChange(value: Int) {
        // Kind 3 routes to brightness. Every other kind is treated as volume on a
        // VolumeDetailsControllerView.
        when (kind) {
            3 -> {
                (target as ControlCenterPanel).controllerCallback.onControllerValueChanged(HomeCenterControllerType.BRIGHTNESS, value)
            }
            else -> {
                val context = (target as VolumeDetailsControllerView).context
                val audioManager = context.getSystemService("audio") as AudioManager
                // Stream 4 is AudioManager.STREAM_ALARM. Flag 0 changes the volume without showing
                // the system volume UI.
                audioManager.setStreamVolume(4, value, 0)
            }
        }
    }

    override fun p(view: View, insets: h1.H0_2): h1.H0_2 {
        val dialog = target as T7.i_2
        val oldCallback = dialog.m
        if (oldCallback != null) {
            // The previous callback is removed first so only one stays registered. The contains
            // check below keeps the new one from being added twice.
            dialog.f.W.remove(oldCallback)
        }
        val edgeToEdgeCallback = T7.h_2(dialog.i, insets)
        dialog.m = edgeToEdgeCallback
        edgeToEdgeCallback.e(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.f
        val callback = dialog.m
        val callbacks = behavior.W
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }

    fun getError(): U6.b_2 {
        return target as U6.b_2
    }

    override fun r(multiFactory: E4.A_2): E4.u_2<Uri, InputStream> {
        return E4.b_2(0, target as AssetManager, this)
    }

    fun getInt16(offset: Int): Short {
        val buffer = target as ByteBuffer
        // Reads at an absolute index and returns -1 unless at least 2 bytes remain past offset.
        // With limit 10 and position 0, offset 8 reads and offset 9 returns -1.
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else (-1).toShort()
    }

    fun getSchemeUuid(): UUID {
        return Q6.d_2.a
    }

    override fun onItemClick(position: Int) {
        val fragment = target as SearchResultFragment
        // Nothing happens once the fragment is detached from its activity.
        val activity: FragmentActivity = fragment.activity ?: return
        // Live wallpapers keep the wallpaper key and differ only in the event prefix.
        var key = "wallpaper_key"
        val eventPrefix: String
        when (fragment.listType) {
            ListType.LIVE_WALLPAPER -> {
                eventPrefix = "A_Li_List"
            }
            ListType.CONTROL -> {
                key = "control_key"
                eventPrefix = "A_CONTROL_LIST"
            }
            else -> {
                eventPrefix = "A_Wa_List"
            }
        }
        // A null item at this position logs nothing and opens nothing.
        val brief = fragment.resultAdapter.itemAt(position) as SourceBrief?
        if (brief != null) {
            val bundle = Bundle()
            bundle.putString(key, brief.key)
            bundle.putString("category_key", "search")
            EventLogger.logBundleEvent(bundle, eventPrefix + "_Item_onClick")
            fragment.openDetail(activity, brief, fragment.listType, position)
        }
    }

    fun getState(): Int {
        return 1
    }

    override fun x(assetManager: AssetManager, assetPath: String): com.bumptech.glide.load.data.e_2<InputStream> {
        return com.bumptech.glide.load.data.j(assetManager, assetPath, 0)
    }

    override fun y(data: InputStream, file: File, options: y4.l_2): Boolean {
        val arrayPool = target as B4.g_2
        // Borrows a 64 KiB buffer from the pool, and the finally block always returns it.
        val buffer = arrayPool.d(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            val fileStream = FileOutputStream(file)
            outputStream = fileStream
            while (true) {
                val read = data.read(buffer)
                // -1 marks the end of the stream.
                if (read == -1) {
                    break
                }
                fileStream.write(buffer, 0, read)
            }
            fileStream.close()
            // success is set only after the explicit close, so a failing close also returns false.
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            arrayPool.h(buffer)
        }
        return success
    }

    fun onAudioSinkError(error: Exception) {
        G7.a_2.p("MediaCodecAudioRenderer", "Audio sink error", error)
        val eventDispatcher = (target as S6.D_2).F0
        val handler = eventDispatcher.b as Handler?
        if (handler != null) {
            handler.post(S6.k_2(eventDispatcher, error, 6))
        }
    }
}
*/
