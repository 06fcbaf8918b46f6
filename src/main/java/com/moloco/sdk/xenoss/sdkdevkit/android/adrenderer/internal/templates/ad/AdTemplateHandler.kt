/*
 * Implements one class that plays many unrelated callback roles, and the constructor used picks
 * the role. Each constructor stores a mode number in a and puts role-specific objects into the two
 * untyped slots b and c. Methods then cast b and c to the types their role expects, so a method
 * works only on an instance built by the matching constructor and otherwise throws. Roles cover ad
 * session and presenter callbacks, a subtitle cue timeline, pixel color averaging, a pointer-input
 * node tree, codec adapter creation, closed-caption track outputs, reflective extension loading,
 * emoji span collection, a serializer cache, canvas draw parameters and a cross-process file lock.
 * Only a() branches on the mode, and the companion keeps one shared instance in d, which s() hands
 * out.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad

import adformat.AdUpdate
import app.render.PrivacySheetParams
import ads.AdClickTask
import ads.AdPresenter
import ads.AdStateTask
import adsession.AdController
import adsession.AdSessionListener
import adsession.ControllerTask
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaCodec
import android.net.Uri
import android.os.HandlerThread
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codecs.AsyncCodecAdapter
import collection.NodeVector
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
import com.prisanex.app.model.SourceBrief
import drawscope.CanvasScope
import emoji.EmojiCallback
import emoji.EmojiMetadata
import emoji.EmojiSpan
import emoji.EmojiSpannable
import extractor.ExtractorOutput
import extractor.TrackOutput
import extractors.Extractor
import graphics.DrawCanvas
import groups.SourceGroup
import io.bidmachine.UserAgentManager
import launching.CoroutineBuilders
import layout.Coordinates
import mediaformat.TrackFormat
import mediaformat.TrackFormatBuilder
import network.HttpRequest
import pixels.PixelsExtractor
import pixels.SamplingConfig
import playerutil.ArrayUtil
import playerutil.Checks
import pointer.NodeParent
import pointerevents.PointerEventBatch
import pointerinput.PointerId
import pointerinput.PointerInputFilter
import pointerinput.PointerNode
import refs.WeakHolder
import app.net.HttpMethod
import requests.RequestRegistry
import app.net.ResultDispatcher
import sdk.SdkState
import serialcache.CacheEntry
import serialcache.SerializerCache
import serialcache.TypeKey
import source.DataSource
import sources.OnItemClickListener
import sources.SourceList
import state.StateHolder
import subtitles.Cue
import subtitles.Subtitle
import support.Callback
import support.CleanupTask
import support.Helpers
import support.MainThread
import support.ResultCallback
import support.Utils
import tasks.AdRunnable
import threads.ThreadSupplier
import tracking.AdEvent
import tracks.TrackIdGenerator
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Shared implementation of several callbacks; [a] tells which role an instance plays
 * and [b] and [c] hold the state of that role.
 */
class a_2 : h_2, CodecAdapterFactory, AdSessionListener, Callback, OnItemClickListener, EmojiCallback,
    SerializerCache, Subtitle {

    /**
     * Mode tag, set exactly once by whichever constructor runs; a() takes its first branch for
     * mode 0 and the other branch for every other mode.
     */
    @JvmField
    val a: Int

    /**
     * First role slot, whose type depends on the constructor, for example a WeakHolder of the
     * presenter, a Uri, a SamplingConfig, a format list or a FileChannel; e() also fills it lazily
     * with an EmojiSpannable.
     */
    @JvmField
    var b: Any? = null

    /**
     * Second role slot, for example an AdController, a LongArray of event times, a NodeParent
     * root, an AtomicBoolean flag, a ConcurrentHashMap or a FileLock.
     */
    @JvmField
    var c: Any? = null

    /**
     * Mode 12 leaves both slots null, so methods that cast b or c to a non-null type throw on such
     * an instance.
     */
    constructor() {
        a = 12
    }

    companion object {

        /**
         * Shared instance returned by s(); s() throws a NullPointerException for as long as this
         * stays null.
         */
        @JvmField
        var d: a_2? = null

        /** Acquires the cross-process lock file, or returns null when that fails. */
        @JvmStatic
        fun i(context: Context): a_2? {
            // Declared outside the try so the catch block can undo whichever of the two resources
            // was obtained before the failure.
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // The lock file sits at a fixed name in the app's files directory, so every
                // process of the app that calls i() contends for the same file.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // FileChannel.lock() blocks until this process holds an exclusive lock over the
                // whole file, which other processes respect.
                lock = channel.lock()
                // Mode 8 keeps the channel in b and the lock in c; t() later releases the lock and
                // then closes the channel.
                return a_2(8, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException, which is thrown when
                // this JVM already holds an overlapping lock, are logged and turned into null; any
                // other throwable is rethrown unchanged.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // The lock is released before the channel is closed, and each step ignores its own
                // IOException so the second step still runs.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                // Null tells the caller that no lock is held, so there is nothing to pass to t().
                return null
            }
        }

        @JvmStatic
        fun s(): a_2 {
            // Read once into a local so the null check and the return see the same value even if d
            // is reassigned in between.
            val instance = d
            if (instance == null) {
                throw NullPointerException("SugarContext has not been initialized properly. Call SugarContext.init(Context) in your Application.onCreate() method and SugarContext.terminate() in your Application.onTerminate() method.")
            }
            return instance
        }
    }

    override fun a() {
        when (a) {
            0 -> {
                MolocoLogger.info(
                    "WebviewAd",
                    "Ad load successful, start collecting playlist item displaying events"
                )
                // The mode-0 role reads two values out of the object in b, starts a collector
                // coroutine with them and then forwards the load callback to the listener in c.
                val template = b as d_2
                val renderer = template.c
                val hub = template.b
                val collector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.h_2(
                    renderer, hub, null
                )
                CoroutineBuilders.launch(renderer.d, null, null, collector, 3)
                (this.c as h_2).a()
                return
            }
            else -> {
                val controller = this.c as AdController
                // compareAndSet(true, false) lets only one caller turn a pause into a resume; when
                // the controller is not paused, or another call already resumed it, nothing is
                // notified.
                if (controller.paused.compareAndSet(true, false)) {
                    // The presenter is held weakly; if it has been collected, the paused flag is
                    // still cleared but no notification is sent.
                    val presenter = (controller.viewRef.reference as WeakReference<*>).get() as AdPresenter?
                    if (presenter != null) {
                        presenter.onResumed()
                        MainThread.post(AdStateTask(presenter, 0))
                    }
                }
                return
            }
        }
    }

    /**
     * Completes the controller; e() also falls back to this when the queue has no next item.
     */
    override fun b() {
        (c as AdController).complete()
    }

    override fun c() {
        val controller = this.c as AdController
        // Mirror of the resume branch of a(): only the call that flips the flag from false to true
        // posts the pause state to the presenter.
        if (controller.paused.compareAndSet(false, true)) {
            val presenter = (controller.viewRef.reference as WeakReference<*>).get() as AdPresenter?
            if (presenter != null) {
                MainThread.post(AdStateTask(presenter, 1))
            }
        }
    }

    /**
     * Posts a cleanup of the presenter's views to the main thread and releases the primary and
     * secondary views from the calling thread; a collected presenter makes this a no-op.
     */
    override fun d() {
        val presenter = ((b as WeakHolder).reference as WeakReference<*>).get() as AdPresenter?
        if (presenter != null) {
            val views = presenter.views
            MainThread.post(CleanupTask(views, 1))
            Helpers.release(views.primary)
            Helpers.release(views.secondary)
        }
    }

    override fun e() {
        val controller = this.c as AdController
        // If another item is queued, the controller advances and schedules a follow-up task; an
        // empty queue ends the session through b().
        if (controller.queue.peek() != null) {
            controller.advance()
            Utils.schedule(controller.scheduler, ControllerTask(controller, 2))
        } else {
            b()
        }
    }

    override fun execute(o1: Any?) {
        // A successful result first fires a fallback tracking GET, and the result is then
        // dispatched to the callback in c whether or not it succeeded.
        val success = o1 as Boolean
        if (success) {
            val queryParameter = (b as Uri).getQueryParameter("fallbackTrackingUrl")
            val registry: WeakHolder = RequestRegistry.instance
            val url = Utils.prepareUrl(queryParameter)
            // A null or empty prepared URL skips the request and goes straight to dispatch.
            if (url != null && url.length > 0) {
                val request = HttpRequest(url, HttpMethod.Get)
                val holder = SdkState.contextHolder
                val userAgent: String?
                if (holder != null) {
                    userAgent = UserAgentManager.getUserAgent(holder.context)
                } else {
                    userAgent = null
                }
                // The User-Agent header is only added when a non-empty agent was found; without a
                // context holder the agent is null and the request goes without it.
                if (!TextUtils.isEmpty(userAgent)) {
                    (request.headers as HashMap<Any?, Any?>).put("User-Agent", userAgent)
                }
                request.send()
            }
        }
        ResultDispatcher.dispatch(success, c as ResultCallback)
    }

    /**
     * Notifies the weakly held presenter that the ad was shown, and does nothing if it has been
     * collected.
     */
    override fun f() {
        val presenter = ((b as WeakHolder).reference as WeakReference<*>).get() as AdPresenter?
        if (presenter != null) {
            presenter.onShown()
        }
    }

    /**
     * Logs the event and posts the privacy sheet request with its params to the main thread, but
     * only while the presenter is still reachable.
     */
    override fun g(params: PrivacySheetParams) {
        val holder = b as WeakHolder
        val presenter = (holder.reference as WeakReference<*>).get() as AdPresenter?
        if (presenter != null) {
            com.bumptech.glide.c_2.i(presenter.logTag, "onOpenPrivacySheet", false)
            MainThread.post(AdRunnable(2, presenter, params))
        }
    }

    override fun getCues(timeUs: Long): List<Cue> {
        // b holds one cue per entry of the event times in c, at the same index; the floor search
        // reports -1 when it finds no matching time, and that yields an empty list.
        val index = ArrayUtil.binarySearchFloor(c as LongArray, timeUs, false)
        if (index != -1) {
            val cue = (b as Array<Cue>)[index]
            // Cue.EMPTY entries mark gaps between cues, so a time that falls in a gap also yields
            // an empty list.
            if (cue !== Cue.EMPTY) {
                return Collections.singletonList(cue)
            }
        }
        return Collections.emptyList()
    }

    override fun getEventTime(index: Int): Long {
        // Both bounds are checked, so any index outside 0 until the number of event times fails
        // with an argument error.
        Checks.checkArgument(index >= 0)
        val times = this.c as LongArray
        Checks.checkArgument(index < times.size)
        return times[index]
    }

    override fun getEventTimeCount(): Int {
        return (c as LongArray).size
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = this.c as LongArray
        val index = ArrayUtil.binarySearchCeil(times, timeUs, false)
        // An index at or past the end of the times means there is no later event, which is
        // reported as -1. For example, times [0, 1000] with timeUs 5000 give index 2, so the
        // result is -1.
        return if (index >= times.size) -1 else index
    }

    /**
     * Returns the spannable built by e(), or null when e() never added a span.
     */
    override fun getResult(): Any? {
        return b as EmojiSpannable?
    }

    /** Averages sampled pixels of [rect] into one color; falls back to the default color for an empty area. */
    fun h(bitmap: Bitmap, rect: Rect): Int {
        // Clips the rect to the bitmap bounds. For example, rect (-10, -10, 50, 50) on a 40x40
        // bitmap becomes (0, 0, 40, 40).
        val clipped = Rect(
            Math.max(0, rect.left), Math.max(0, rect.top), Math.min(bitmap.width, rect.right),
            Math.min(bitmap.height, rect.bottom)
        )
        val region = if (clipped.isEmpty) null else clipped
        val config = b as SamplingConfig
        if (region == null) {
            // An area that is empty after clipping returns the configured default color without
            // extracting any pixels.
            return config.defaultColor
        }
        val pixels = (this.c as PixelsExtractor).extract(bitmap, region)
        val width = region.width()
        val pixelCount = region.height() * width
        val sampleSize = config.sampleSize
        // The stride aims at about sampleSize squared samples. For example, a 100x100 region with
        // sampleSize 10 gives 10000 / 100 = 100, which is then clamped between minStep and maxStep
        // and rounded; the clamped value has to round to at least 1 for the stepped range below.
        val stride = Helpers.clamp(
            config.minStep, config.maxStep, pixelCount.toFloat() / (sampleSize * sampleSize)
        ).roundToInt()
        // Alpha is summed only for bitmaps that have an alpha channel; opaque bitmaps get a null
        // alpha average.
        val channels = if (bitmap.hasAlpha()) 4 else 3
        val sums = FloatArray(channels)
        var count = 0L
        // Walks the extracted array in its own order, taking every stride-th entry, and counts the
        // samples that are actually visited.
        for (index in 0..pixels.size - 1 step stride) {
            val pixel = pixels[index]
            sums[0] = Helpers.channelValue(Color.red(pixel)) + sums[0]
            sums[1] = Helpers.channelValue(Color.green(pixel)) + sums[1]
            sums[2] = Helpers.channelValue(Color.blue(pixel)) + sums[2]
            if (channels > 3) {
                sums[3] = Helpers.channelValue(Color.alpha(pixel)) + sums[3]
            }
            count += 1L
        }
        val total = count.toFloat()
        val red = sums[0] / total
        val green = sums[1] / total
        val blue = sums[2] / total
        val alphaSum: Float? = if (3 < channels) sums[3] else null
        // Each channel sum is divided by the sample count before it is turned back into a color.
        return Helpers.toColor(red, green, blue, if (alphaSum != null) alphaSum / total else null)
    }

    /**
     * j and q both forward errors to the listener kept in c.
     */
    override fun j(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        (c as h_2).j(internalError)
    }

    /** Adds the pointer to the node path of [pointerInputFilters], reusing matching nodes while possible. */
    fun k(pointerId: Long, pointerInputFilters: List<*>) {
        // Starts at the root in c. While merging, each filter is matched against the current
        // node's children and a match is reused; the first miss ends merging, and new nodes are
        // created and chained for the remaining filters.
        var parent: NodeParent = this.c as NodeParent
        val size = pointerInputFilters.size
        var merging = true
        for (i in 0 until size) {
            val filter = pointerInputFilters[i] as PointerInputFilter
            if (merging) {
                val children = parent.children as NodeVector
                val count = children.size
                var found: Any? = null
                if (count > 0) {
                    val content = children.content
                    var position = 0
                    do {
                        val candidate = content[position]
                        // Children are matched by filter equality, and the first matching child
                        // wins.
                        if ((candidate as PointerNode).filter == filter) {
                            found = candidate
                            break
                        }
                    } while (++position < count)
                }
                val existing = found as PointerNode?
                if (existing != null) {
                    // A reused node is marked touched, and the pointer id is added only if it is
                    // missing, so repeating the same pointer adds no duplicate id.
                    existing.touched = true
                    val id = PointerId(pointerId)
                    val ids = existing.pointerIds
                    if (!ids.contains(id)) {
                        ids.add(PointerId(pointerId))
                    }
                    parent = existing
                    continue
                }
                // Example: for an existing path A to B and filters [A, C, D], A is reused, C is
                // missing under A, so C is created under A and D under C.
                merging = false
            }
            val node = PointerNode(filter)
            val id = PointerId(pointerId)
            node.pointerIds.add(id)
            (parent.children as NodeVector).add(node)
            parent = node
        }
    }

    @Throws(IOException::class)
    override fun c(configuration: CodecConfiguration): AsyncCodecAdapter {
        val name = configuration.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Checks.beginTrace("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            adapter = AsyncCodecAdapter(
                codec,
                (b as ThreadSupplier).get() as HandlerThread,
                (c as ThreadSupplier).get() as HandlerThread
            )
            Checks.endTrace()
            AsyncCodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto)
            return adapter
        } catch (e: Exception) {
            // Before the adapter exists, only the raw codec is released; once it exists, the
            // adapter's release is used instead.
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /** Creates one closed-caption track output per format in [b]. */
    fun m(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            val outputs = this.c as Array<TrackOutput?>
            if (i >= outputs.size) {
                return
            }
            // Each caption track gets a fresh id from the generator before its output is
            // requested.
            idGenerator.generateNewId()
            idGenerator.validate()
            val trackOutput = output.track(idGenerator.trackId, 3)
            val format = (b as List<*>)[i] as TrackFormat
            val mimeType = format.sampleMimeType
            // Any format whose MIME type is neither CEA-608 nor CEA-708 fails the check, and the
            // error message includes the offending type.
            Checks.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption mime type provided: $mimeType"
            )
            var id = format.id
            // A format without its own id takes the generator's current format id.
            if (id == null) {
                idGenerator.validate()
                id = idGenerator.formatId
            }
            // Only id, MIME type, selection flags, language, accessibility channel and
            // initialization data are copied into the track's format.
            val builder = TrackFormatBuilder()
            builder.id = id
            builder.sampleMimeType = mimeType
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            trackOutput.format(TrackFormat(builder))
            outputs[i] = trackOutput
            i++
        }
    }

    /** Dispatches [event] to every child node; true when any of them handled it. */
    fun n(event: PointerEventBatch, isInBounds: Boolean): Boolean {
        val root = this.c as NodeParent
        val changes = event.changes as LinkedHashMap<*, *>
        val coordinates = b as Coordinates
        val prepared = root.prepare(changes, coordinates, event, isInBounds)
        if (!prepared) {
            return false
        }
        val children = root.children as NodeVector
        val mainCount = children.size
        var mainDispatched = false
        if (mainCount > 0) {
            val content = children.content
            var position = 0
            do {
                // The dispatch call sits before the ||, so every child receives the event even
                // after an earlier child has handled it.
                mainDispatched =
                    (content[position] as PointerNode).dispatchMain(changes, coordinates, event, isInBounds) ||
                        mainDispatched
            } while (++position < mainCount)
        }
        // The size is read again instead of reusing mainCount, so the final pass sees the child
        // vector as it is after the main pass.
        val finalCount = children.size
        var finalDispatched = false
        if (finalCount > 0) {
            val content = children.content
            var position = 0
            do {
                finalDispatched = (content[position] as PointerNode).dispatchFinal(event) || finalDispatched
            } while (++position < finalCount)
        }
        // cleanUp runs only after both passes, and only when prepare succeeded.
        root.cleanUp(event)
        // True when any child handled the event in either pass.
        return finalDispatched || mainDispatched
    }

    /**
     * o, r and v read and write the canvas and size of the draw parameters held by the scope in c.
     */
    fun o(): DrawCanvas {
        return (c as CanvasScope).drawParams.canvas
    }

    /** Instantiates the optional extension through reflection; null once its class is known to be missing. */
    fun p(vararg os: Any?): Extractor? {
        // The AtomicBoolean in c is both the lock and the sticky failure flag. After a
        // ClassNotFoundException, every later call returns null without asking the loader again,
        // while other failures are wrapped and leave the flag unset, so the next call tries again.
        val loadFailed = this.c as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(loadFailed) {
            if (!(this.c as AtomicBoolean).get()) {
                try {
                    (b as com.facebook.appevents.m_2).b()
                } catch (e: ClassNotFoundException) {
                    (this.c as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // The varargs are passed to the constructor as given, and any failure there is wrapped
            // in IllegalStateException.
            return constructor.newInstance(*os) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    override fun q(timeoutError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        (c as h_2).q(timeoutError)
    }

    fun r(): Long {
        return (c as CanvasScope).drawParams.size
    }

    /**
     * Undoes i(): releases the lock in c and then closes the channel in b, logging an IOException
     * instead of throwing it.
     */
    fun t() {
        try {
            (c as FileLock).release()
            (b as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    override fun u(position: Int) {
        // Looks up the item at the clicked position; a missing adapter, a null item or a missing
        // listener ends quietly, and otherwise the listener gets the item, the group in c and the
        // list's section.
        val list = b as SourceList
        val adapter = list.adapter
        if (adapter != null) {
            val brief = (adapter.items as ArrayList<*>)[position] as SourceBrief?
            if (brief != null) {
                val listener = list.listener
                if (listener != null) {
                    val section = list.section
                    listener.onSourceClick(brief, c as SourceGroup, section)
                }
            }
        }
    }

    fun v(size: Long) {
        (c as CanvasScope).drawParams.size = size
    }

    /**
     * General constructor: i() uses it with mode 8, and the stream collector uses it with modes 0
     * and 1 and a producer scope in b.
     */
    constructor(mode: Int, first: Any?, second: Any?) {
        a = mode
        b = first
        c = second
    }

    /**
     * Mode 10 serves the controller callbacks: a(), b(), c(), e() and d(update) use the controller
     * in c, and the presenter callbacks use the weak holder in b.
     */
    constructor(controller: AdController, holder: WeakHolder) {
        a = 10
        this.c = controller
        b = holder
    }

    /**
     * Mode 16 provides the sampling settings and the pixel source for h().
     */
    constructor(config: SamplingConfig, pixelsExtractor: PixelsExtractor) {
        a = 16
        b = config
        this.c = pixelsExtractor
    }

    override fun e(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // Metadata with flag bit 4 set gets no span, but true is still returned so processing
        // continues.
        if ((metadata.flags and 4) > 0) {
            return true
        }
        if (b as EmojiSpannable? == null) {
            // The spannable is created on the first emoji; a sequence that is already Spannable is
            // used as is, and any other sequence is copied into a SpannableString.
            b = EmojiSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = EmojiSpan(metadata)
        (b as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    override fun g() {
        val presenter = ((b as WeakHolder).reference as WeakReference<*>).get() as AdPresenter?
        if (presenter != null) {
            val tracker = presenter.eventTracker
            // compareAndSet lets the Clicked event be tracked only once per tracker, while logging
            // and the click task run on every call.
            if ((tracker.clicked as AtomicBoolean).compareAndSet(false, true)) {
                tracker.track(AdEvent.Clicked)
            }
            com.bumptech.glide.c_2.i(presenter.logTag, "notifyAdClicked", false)
            MainThread.post(AdClickTask(presenter, 5))
        }
    }

    /**
     * Mode 9 is the pointer-input root: b holds the root coordinates and c a fresh NodeParent,
     * which k() and n() build on and walk.
     */
    constructor(rootCoordinates: Coordinates) {
        a = 9
        b = rootCoordinates
        c = NodeParent(9)
    }

    override fun d(update: AdUpdate) {
        (c as AdController).handle(update)
    }

    /**
     * Mode 4 sizes the output array to the format list; m() fills it index by index.
     */
    constructor(formats: List<*>) {
        a = 4
        b = formats
        c = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Mode 18 keeps the recycler view and toolbar, and the layout argument is not stored.
     */
    constructor(layout: ConstraintLayout, recyclerView: RecyclerView, toolbar: Toolbar) {
        a = 18
        b = recyclerView
        this.c = toolbar
    }

    /** Looks up the cached serializer for [kc] with [list] as type arguments, creating it on first use. */
    override fun a(kc: KClass<Any>, list: ArrayList<KType>): Result<KSerializer<Any?>?> {
        // Two-level cache: the Java class maps to a CacheEntry, and within it the list of
        // type-argument keys maps to a Result. putIfAbsent at both levels makes concurrent callers
        // end up with the same stored object.
        val cache = this.c as ConcurrentHashMap<Any, Any>
        val javaClass = kc.java
        var entry = cache.get(javaClass)
        if (entry == null) {
            entry = CacheEntry()
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        val cacheEntry = entry as CacheEntry
        // Keys are lists of TypeKey wrappers, so lookups depend on list equality of those
        // wrappers.
        val keys = list.map { type -> TypeKey(type) }
        val serializers = cacheEntry.serializers as ConcurrentHashMap<Any, Any>
        var result = serializers.get(keys)
        if (result == null) {
            // runCatching stores a factory exception as a failed Result, so for the same key the
            // failure is returned from the cache instead of calling the factory again.
            val computed = runCatching {
                (b as (KClass<*>, List<KType>) -> KSerializer<*>?).invoke(kc, list) as KSerializer<Any?>?
            }
            // Two threads may both compute a result, but only the first one stored is returned to
            // either of them.
            result = serializers.putIfAbsent(keys, computed)
            if (result == null) {
                result = computed
            }
        }
        return result as Result<KSerializer<Any?>?>
    }

    constructor(source: DataSource) {
        a = 14
        c = androidx.exifinterface.media.a_2.u()
        b = source
    }

    constructor(first: (Any?) -> Any?, second: (Any?) -> Any?) {
        a = 20
        b = first
        c = second
    }

    /**
     * Mode 5 makes two thread suppliers from the same size, which c(configuration) uses for the
     * adapter's two handler threads.
     */
    constructor(size: Int) {
        a = 5
        val first = ThreadSupplier(size, 4)
        val second = ThreadSupplier(size, 5)
        b = first
        c = second
    }

    /**
     * Mode 2 stores the canvas scope in c before it builds the object in b, which receives this
     * instance.
     */
    constructor(scope: CanvasScope) {
        a = 2
        this.c = scope
        b = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.e_2(this, 3)
    }

    /**
     * Mode 17 supplies the serializer factory and an empty class-level cache for a(kc, list).
     */
    constructor(factory: (KClass<*>, List<KType>) -> KSerializer<*>?) {
        a = 17
        b = factory
        c = ConcurrentHashMap<Any, Any>()
    }

    constructor(state: StateHolder) {
        a = 6
        this.c = state
    }

    /**
     * Mode 1 pairs the extension loader with a failure flag that starts as false, and p() relies
     * on both.
     */
    constructor(loader: com.facebook.appevents.m_2) {
        a = 1
        b = loader
        c = AtomicBoolean(false)
    }
}
