package app.media

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.monti.lib.pag.PagAnimationView
import com.elbelix.widget.wallpaper.R
import controls.ControllerActionListener
import app.home.center.HomeCenterAdapter2
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.prisanex.app.WallpaperApplication
import dispatch.Launcher
import referrer.ReferrerFetchTask
import schedulers.IoScheduler
import app.referrer.endConnectionSafely

/* SDK roles (media codecs, captions, extractors, Moloco ads, crash reports, install referrer, work scheduling ...): their classes are not in this build. The panel's and the install referrer's imports are repeated above.
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase_Impl

import bidutil.ParsableBytes
import bidutil.Platform
import bidutil.Preconditions

import bitmapcodec.BitmapEncoder
import bitmapcodec.BitmapResource

import bitmappool.BitmapPool

import brightness.BrightnessHelper

import captions.CaptionExtractorOutput
import captions.CaptionReader
import captions.CaptionTrackOutput

import center.CenterControllerPanel

import codecs.CodecAdapter

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.d0_2
import com.moloco.sdk.internal.publisher.n0_2
import com.moloco.sdk.internal.publisher.p0_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2
import com.monti.lib.pag.PagAnimationView
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.views.BrightnessDetailsControllerView
import com.prisanex.app.WallpaperApplication

import controls.BrightnessChangeListener
import controls.ControllerActionListener

import core.LazyValue
import core.UnmatchedBranchException
import core.Versioned

import crashreports.CrashReporter
import crashreports.ReportTasks

import datasource.DataSource
import datasource.DataSourceFactory
import datasource.DefaultDataSource

import decoder.CryptoData

import dispatch.Launcher

import encoding.EncodeStrategy
import encoding.Options
import encoding.ResourceEncoder

import events.InputEvent

import extensions.ExtensionLoader

import extractor.ExtractorOutput
import extractor.TrackOutput

import app.profileinstaller.Extractor

import flows.MutableState
import flows.StateFlows

import flowviews.ReadOnlyStateView

import formats.FormatBuilder
import formats.MimeTypeNormalizer

import formatsupport.CaptionFormatBuilder
import formatsupport.MimeNormalizer

import framecallbacks.FrameRenderedRelay

import interceptors.EventInterceptor

import io.bidmachine.e0_2

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import mediasource.LoadEventInfo
import mediasource.MediaLoadData
import mediasource.MediaPeriodId
import mediasource.MediaSourceEventListener

import mediautil.Checks
import mediautil.HandlerWrapper

import panels.ControlPanel

import playersupport.LoadErrorTask
import playersupport.MediaSourceRegistry

import playlist.LoadEventTask
import playlist.MediaSourceHolder

import pools.ObjectPool

import providers.ValueProvider

import referrer.ReferrerFetchTask
import referrer.ReferrerTracker

import registry.RegisteredItem

import rendering.FrameRenderedListener

import resources.Resource

import room.Database
import room.SqlQuery

import runnables.DispatchTask

import schedulers.IoScheduler

import settings.AppSettings

import showtracking.ShowListenerFactory

import solver.GoalRow
import solver.SolverVariable

import sparse.SparseMap

import tasks.TaskManager

import trackutil.TrackFormats

import tsreader.TrackIdGenerator

import upstream.UpstreamFactory

import work.TaskListener
import work.WorkTask

import workstate.TaskState

*/

/**
 * Delegate whose role is chosen by [kind]; [owner] and [payload] hold the objects that role works on.
 */
class TaggedDelegate : ControllerActionListener, InstallReferrerStateListener /* SDK roles (their classes are not in this build): ,
    ResourceEncoder,
    BrightnessChangeListener,
    DataSourceFactory,
    SuccessContinuation<Any?, Void?>,
    MediaSourceEventListener,
    CodecAdapter,
    TaskListener,
    EventInterceptor,
    n0_2,
    h_2 */ {

    /**
     * [kind] decides which casts of owner and payload hold; calling a method meant for another
     * kind throws ClassCastException.
     */
    @JvmField
    val kind: Int

    @JvmField
    var owner: Any? = null

    @JvmField
    var payload: Any? = null

    /** Kind 4 (FullscreenPopupView's binding): the popup's grid. */
    @JvmField
    var list: RecyclerView? = null

    /** Kind 4: the popup's content box, dragged and slid back as one (FullscreenPopupView reads it under both names). */
    val popupContentContainer: View get() = payload as View
    val popupContainer: View get() = payload as View
    val recyclerView: RecyclerView get() = list!!

    /** Kind 4 (HomeCenterControllerView's binding, [inflate]): the add-control button. */
    val btnAddControl: View get() = payload as View

    /** Kind 8 (HomeCenterAdapter2's host): the panel grid's view and its context. */
    val view: Any? get() = owner
    val context: Any? get() = payload

    /** Kind 5 (SecondGuideOverlayView's four views): the PAG tip. */
    val animationView: PagAnimationView get() = owner as PagAnimationView

    /* SDK roles: their classes are not in this build.
    constructor(kind: Int, payload: Any?, owner: Any?) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }

    /**
     * Events for periods not active in the holder are dropped; the rest are posted to the
     * registry's handler rather than delivered on the calling thread.
     */
    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        resolveEventIds(windowIndex, mediaPeriodId)?.let {
            ((payload as MediaSourceRegistry).eventHandler as HandlerWrapper).post(LoadEventTask(this, it, loadEventInfo, mediaLoadData, 0))
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        resolveEventIds(windowIndex, mediaPeriodId)?.let {
            ((payload as MediaSourceRegistry).eventHandler as HandlerWrapper).post(
                DispatchTask(this, it, mediaLoadData, 8)
            )
        }
    }

    fun register(key: Int, item: RegisteredItem) {
        // Re-registering a key replaces its item but keeps the key's original insertion position.
        synchronized(owner as Any) { (payload as LinkedHashMap<Int, RegisteredItem>)[key] = item }
    }

    fun clear() {
        synchronized(owner as Any) { (payload as LinkedHashMap<*, *>).clear() }
    }

    fun consume(timeUs: Long, seiBuffer: ParsableBytes) {
        // Nine bytes are the start code (4), the identifier (4) and the type code (1); a shorter
        // buffer is left unread.
        if (seiBuffer.bytesLeft() < 9) {
            return
        }
        val startCode = seiBuffer.readInt()
        val userDataIdentifier = seiBuffer.readInt()
        val typeCode = seiBuffer.readUnsignedByte()
        // User data start code with the "GA94" identifier and user data type 3.
        if (startCode == 434 && userDataIdentifier == 1195456820 && typeCode == 3) {
            CaptionReader.consume(timeUs, seiBuffer, (payload as Array<CaptionTrackOutput?>))
        }
    }

    fun contains(key: Int): Boolean {
        synchronized(owner as Any) { return (payload as LinkedHashMap<Int, Any?>).containsKey(key) }
    }

    fun resolvePath(str: String, relative: Boolean): String {
        var resolved = str
        val context = owner as Context
        // File URIs are reduced to their path, falling back to the whole string if the URI has
        // none. Content URIs are only checked to open for writing and are returned unchanged. Any
        // other scheme throws.
        if (com.facebook.appevents.g_2.S(resolved)) {
            val fileExternalUri = Uri.parse(resolved)
            if ("file" == fileExternalUri.scheme) {
                val path = fileExternalUri.path
                if (path != null) {
                    resolved = path
                }
                resolved = com.facebook.appevents.j.s(resolved, relative)
            } else {
                if ("content" != fileExternalUri.scheme) {
                    throw IOException("FNC")
                }
                val fd = context.contentResolver.openFileDescriptor(fileExternalUri, "w")
                if (fd == null) {
                    throw IOException("FNC")
                }
            }
        } else {
            resolved = com.facebook.appevents.j.s(resolved, relative)
        }
        return resolved
    }

    fun createTracks(extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator) {
        // owner and payload line up by index: format i yields track i. A null format throws, and a
        // MIME type other than CEA-608 or CEA-708 fails the argument check.
        for (i in (payload as Array<TrackOutput?>).indices) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val trackOutput = extractorOutput.track(idGenerator.trackId, 3)
            val ref = owner as List<*>
            val closedCaptionsFormat = ref[i] as androidx.media3.common.b_2?
            val sampleMimeType = closedCaptionsFormat!!.m
            Checks.checkArgument(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: $sampleMimeType",
            )
            var formatId = closedCaptionsFormat.a
            // The generator's format id is used only when the format carries none.
            if (formatId == null) {
                idGenerator.checkInitialized()
                formatId = idGenerator.formatId
            }
            val buildUpon = FormatBuilder()
            buildUpon.id = formatId
            buildUpon.sampleMimeType = MimeTypeNormalizer.normalize(sampleMimeType)
            buildUpon.selectionFlags = closedCaptionsFormat.e
            buildUpon.language = closedCaptionsFormat.d
            buildUpon.accessibilityChannel = closedCaptionsFormat.F
            buildUpon.initializationData = closedCaptionsFormat.p
            trackOutput.format(androidx.media3.common.b_2(buildUpon))
            (payload as Array<TrackOutput?>)[i] = trackOutput
        }
    }

    fun createTsTracks(extractorOutput: CaptionExtractorOutput, idGenerator: TrackIdGenerator) {
        for (i in (payload as Array<CaptionTrackOutput?>).indices) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val track: CaptionTrackOutput = extractorOutput.track(idGenerator.trackId, 3)
            val ref = owner as List<*>
            val closedCaptionsFormat = ref[i] as io.bidmachine.media3.common.b_2?
            val sampleMimeType = closedCaptionsFormat!!.n
            Preconditions.checkArgument(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: $sampleMimeType",
            )
            val buildUpon = CaptionFormatBuilder()
            idGenerator.checkInitialized()
            // Unlike createTracks, the generator's format id is always used, and the format's own
            // id is ignored.
            buildUpon.id = idGenerator.formatId
            buildUpon.containerMimeType = MimeNormalizer.normalize("video/mp2t")
            buildUpon.sampleMimeType = MimeNormalizer.normalize(sampleMimeType)
            buildUpon.selectionFlags = closedCaptionsFormat.e
            buildUpon.language = closedCaptionsFormat.d
            buildUpon.accessibilityChannel = closedCaptionsFormat.I
            buildUpon.initializationData = closedCaptionsFormat.q
            TrackFormats.applyFormat(buildUpon, track)
            (payload as Array<CaptionTrackOutput?>)[i] = track
        }
    }

    fun canOpen(str: String): Boolean {
        if (str.isEmpty()) {
            return false
        }

        var trySaveFile: Boolean = true
        // Any exception while opening counts as "cannot open"; a stream that does open is closed
        // at once.
        try {
            val fd = (owner as Context).contentResolver
            com.facebook.appevents.j.B(fd, str).close()
        } catch (_: Exception) {
            trySaveFile = false
        }

        return trySaveFile
    }

    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val valuesCol = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        // A null id binds SQL NULL, and "prerequisite_id = NULL" matches no row, so the result is
        // then empty.
        if (id == null) {
            valuesCol.bindNull(1)
        } else {
            valuesCol.bindString(1, id)
        }
        val `__db`: Database = owner as WorkDatabase_Impl
        `__db`.assertNotSuspendingTransaction()
        val _cursor = e0_2.F(`__db`, valuesCol)
        try {
            val _result: ArrayList<String?> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: String?
                if (_cursor.isNull(0)) {
                    _item = null
                } else {
                    _item = _cursor.getString(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            valuesCol.release()
        }
    }

    fun resolveEventIds(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val media = owner as MediaSourceHolder
        var adjustedId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            var index = 0
            while (index < media.activeIds.size) {
                // A non-null period is kept only if its sequence number matches one of the
                // holder's active ids; otherwise the event is dropped by returning null.
                if (media.activeIds[index].sequenceNumber != mediaPeriodId.sequenceNumber) {
                    index++
                    continue
                }
                // The period uid is wrapped in a pair with the holder's uid, so equal child uids
                // from different holders stay distinct.
                adjustedId = mediaPeriodId.withPeriodUid(Pair.create<Any?, Any?>(media.uid, mediaPeriodId.periodUid))
                break
            }
            if (adjustedId == null) {
                return null
            }
        }
        // A null period passes through unchanged, but the window index is still shifted by the
        // holder's first index: window 2 with firstIndex 5 becomes 7.
        return Pair.create(windowIndex + media.firstIndex, adjustedId)
    }

    fun createExtractor(vararg args: Any?): Extractor? {
        val unavailable = payload as AtomicBoolean
        // The lookup runs under a lock on the flag, so concurrent callers resolve the constructor
        // once in turn.
        val constructor: Constructor<*>? = synchronized(unavailable) {
            if (!(payload as AtomicBoolean).get()) {
                try {
                    (owner as ExtensionLoader).getExtensionConstructor()
                } catch (e: ClassNotFoundException) {
                    (payload as AtomicBoolean).set(true)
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
            // The constructor receives the arguments unchanged; any failure, including a wrong
            // argument count, surfaces as IllegalStateException.
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    fun allocate(remaining: Long, path: String) {
        // An empty path fails even when nothing would be allocated, because this check runs before
        // the size check.
        if (path.isEmpty()) {
            throw FileNotFoundException("$path file_not_found")
        }
        // A size of zero or less allocates nothing.
        if (remaining < 1L) {
            return
        }
        val context = owner as Context
        if (com.facebook.appevents.g_2.S(path)) {
            val fileExternalUri = Uri.parse(path)
            if ("file" == fileExternalUri.scheme) {
                com.facebook.appevents.j.g(remaining, File(fileExternalUri.path ?: path))
            } else {
                if ("content" != fileExternalUri.scheme) {
                    throw IOException("file_allocation_error")
                }
                val descriptor = context.contentResolver.openFileDescriptor(fileExternalUri, "w")
                    ?: throw IOException("file_allocation_error")
                if (remaining > 0L) {
                    // Grows the file to the requested size by writing its last byte.
                    try {
                        val outputStream = FileOutputStream(descriptor.fileDescriptor)
                        // Nothing is written when the size already equals remaining. With
                        // remaining = 4096 the stream moves to 4095, and one byte there ends the
                        // file at 4096 bytes.
                        if (outputStream.channel.size() != remaining) {
                            outputStream.channel.position(remaining - 1L)
                            outputStream.write(1)
                        }
                    } catch (_: Exception) {
                        // Every failure while sizing a content file is reported as the same
                        // IOException message.
                        throw IOException("file_allocation_error")
                    }
                }
            }
        } else {
            com.facebook.appevents.j.g(remaining, File(path))
        }
    }

    fun unregister(key: Int) {
        synchronized(owner as Any) { (payload as LinkedHashMap<Int, RegisteredItem?>).remove(key) }
    }

    fun emit(value: Any?) {
        val currentItem = owner as MutableState
        // Each emit raises the version by one. State from the kind 14 constructor starts at
        // Int.MIN_VALUE, so the first emit gives Int.MIN_VALUE + 1; past Int.MAX_VALUE the version
        // wraps to Int.MIN_VALUE.
        val newItem = Versioned(
            ((currentItem.value as Versioned).version as Number).toInt() + 1,
            value
        )
        currentItem.updateState(null, newItem)
    }

    /**
     * For kind 28 the owner must be a p0_2. Every other kind treats it as an optional h_2, and a
     * null owner is skipped.
     */
    override fun a() {
        when (kind) {
            28 -> (owner as p0_2).a()
            else -> (owner as h_2?)?.a()
        }
    }

    /**
     * Offset is always 0, and the flags and timestamp arguments are swapped relative to
     * MediaCodec's own order.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, ts: Long) {
        (owner as MediaCodec).queueInputBuffer(index, 0, size, ts, flags)
    }

    override fun getOutputFormat(): MediaFormat {
        return (owner as MediaCodec).outputFormat
    }

    override fun createDataSource(): DataSource {
        val upstream = (payload as UpstreamFactory).createDataSource()
        val context = owner as Context
        return DefaultDataSource(context, upstream)
    }

    override fun getInputBuffer(index: Int): ByteBuffer? {
        return (owner as MediaCodec).getInputBuffer(index)
    }

    /**
     * A null surface throws NullPointerException before the codec is reached.
     */
    override fun setOutputSurface(surface: Surface?) {
        (owner as MediaCodec).setOutputSurface(surface!!)
    }

    override fun releaseOutputBuffer(index: Int, ts: Long) {
        (owner as MediaCodec).releaseOutputBuffer(index, ts)
    }

    override fun flush() {
        (owner as MediaCodec).flush()
    }

    override fun dequeueInputBufferIndex(): Int {
        // A zero timeout makes this non-blocking; it returns MediaCodec.INFO_TRY_AGAIN_LATER when
        // no buffer is free.
        return (owner as MediaCodec).dequeueInputBuffer(0L)
    }

    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        var index: Int
        // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED; buffers are fetched by index, so that
        // notice is skipped and the call repeated. Other status codes are returned to the caller.
        do {
            index = (owner as MediaCodec).dequeueOutputBuffer(info, 0L)
        } while (index == -3)
        return index
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? {
        return (owner as MediaCodec).getOutputBuffer(index)
    }

    override fun j(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        (owner as h_2).j(internalError)
    }
    */

    override fun onControllerAction() {
        val controller = owner as HomeCenterAdapter2
        // A locked controller ignores the action entirely.
        if (controller.animationsEnabled) return
        controller.config.onControlClick((payload as HomeCenterControllerModel).type)
    }

    /* SDK roles: their classes are not in this build.
    override fun queueSecureInputBuffer(index: Int, info: CryptoData, ts: Long, flags: Int) {
        val p3 = info.frameworkInfo
        (owner as MediaCodec).queueSecureInputBuffer(index, 0, p3, ts, flags)
    }

    override fun intercept(event: InputEvent): Boolean {
        return false
    }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        resolveEventIds(windowIndex, mediaPeriodId)?.let {
            ((payload as MediaSourceRegistry).eventHandler as HandlerWrapper).post(LoadEventTask(this, it, loadEventInfo, mediaLoadData, 1))
        }
    }

    override fun onBrightnessChanged(progress: Int) {
        val context = owner as Context
        val hasPermission = BrightnessHelper.canWriteSettings(context)
        val view = payload as BrightnessDetailsControllerView
        // Without permission to write settings, the panel is closed and permission requested; this
        // progress value is dropped, not applied later.
        if (!hasPermission) {
            val callback = view.callback
            if (callback != null) {
                (callback as ControlPanel).close()
            }
            BrightnessHelper.requestWritePermission(context)
            return
        }
        val resolver = context.contentResolver
        BrightnessHelper.applyBrightness(resolver, progress)
        view.refresh()
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (owner as p0_2).onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (owner as p0_2).onAdHidden(molocoAd)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (owner as p0_2).onAdShowSuccess(molocoAd)
    }

    */

    override fun onInstallReferrerServiceDisconnected() {
        // Not implemented.
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val referrerClient = owner as InstallReferrerClient?
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                Launcher.launch(
                    Launcher.scope(IoScheduler.INSTANCE),
                    null,
                    null,
                    ReferrerFetchTask(
                        referrerClient,
                        payload as WallpaperApplication,
                        null,
                    ),
                    3,
                )
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                endConnectionSafely(referrerClient!!)
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                endConnectionSafely(referrerClient!!)
            }
        }
    }

    /* SDK roles: their classes are not in this build.

    override fun detachOutputSurface() {
        (owner as MediaCodec).detachOutputSurface()
    }

    override fun q(timeoutError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        val bannerRenderer = payload as g0_2
        val creativeType = bannerRenderer.creativeType
        // A null creative type takes the -1 branch and is only logged. Ordinals map through the
        // switch table, and a value outside 1 to 6 throws UnmatchedBranchException.
        val branch = if (creativeType == null) -1
            else Y_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$m_2`[creativeType.ordinal]
        when (branch) {
            -1 -> {
                MolocoLogger.error(
                    bannerRenderer.p,
                    "creativeType is null",
                    Throwable()
                )
            }

            1 -> {
                (owner as h_2).q(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
            }

            2 -> {
                (owner as h_2).q(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
            }

            3 -> {
                (owner as h_2).q(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
            }

            // Template creative types log an error and forward no timeout to the owner.
            4, 5, 6 -> {
                MolocoLogger.error(
                    bannerRenderer.p,
                    "Template creative types should not be used with AggregatedBanner. Use TemplateBannerView instead."
                )
            }

            else -> throw UnmatchedBranchException()
        }
    }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        resolveEventIds(windowIndex, mediaPeriodId)?.let {
            ((payload as MediaSourceRegistry).eventHandler as HandlerWrapper).post(LoadEventTask(this, it, loadEventInfo, mediaLoadData, 2))
        }
    }

    override fun release() {
        val lcc = payload as com.facebook.applinks.a_2?
        with(owner as MediaCodec) {
            // stop() runs only on SDK 30 to 32. The finally block makes sure loudness
            // deregistration and release() run even if stop() throws.
            try {
                if (Platform.SDK_INT >= 30 && Platform.SDK_INT < 33) {
                    stop()
                }
            } finally {
                // The codec is handed back to the loudness helper before it is released.
                if (Platform.SDK_INT >= 35 && lcc != null) {
                    lcc.b0(this)
                }
                release()
            }
        }
    }

    override fun onTaskFinished(task: WorkTask, result: Uri?) {
        // The result is stored and delivered before the task is removed, and removal happens
        // before the next task is started.
        val manager = owner as TaskManager
        (manager.state as TaskState).resultUri = result
        TaskManager.deliverResult(manager, payload as Context, result)
        (manager.pendingTasks as CopyOnWriteArrayList<Any?>).remove(task)
        manager.processNext()
    }

    override fun setVideoScalingMode(mode: Int) {
        (owner as MediaCodec).setVideoScalingMode(mode)
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        exc: IOException?,
        wasCanceled: Boolean,
    ) {
        resolveEventIds(windowIndex, mediaPeriodId)?.let {
            ((payload as MediaSourceRegistry).eventHandler as HandlerWrapper).post(
                LoadErrorTask(
                    this,
                    it,
                    loadEventInfo,
                    mediaLoadData,
                    exc,
                    wasCanceled,
                    1
                )
            )
        }
    }

    override fun then(t: Any?): Task<Void?> {
        val task: Task<Void?>
        val settingsData = t as AppSettings?
        if (settingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            task = Tasks.forResult<Void?>(null)
        } else {
            val reporter = payload as CrashReporter
            // The task completes only when both the report send and the queued transport send have
            // completed.
            task = Tasks.whenAll(
                ReportTasks.sendReports(reporter.core),
                reporter.core.transport.sendQueued(owner as ExecutorService, null)
            )
        }
        return task
    }

    override fun toString(): String {
        return when (kind) {
            10 -> (payload as LazyValue<*>).value as String
            11 -> {
                var text = "[ "
                // The kind 11 constructor leaves owner null, so until it is set this prints "[ ]
                // null". Otherwise it prints nine strength entries.
                if (owner as SolverVariable? != null) {
                    for (i in 0 until 9) {
                        text = text + (owner as SolverVariable).strengthVector[i] + " "
                    }
                }
                text + "] " + (owner as SolverVariable?)
            }
            else -> super.toString()
        }
    }

    override fun u(internalError: com.moloco.sdk.internal.s_2) {
        (owner as p0_2).u(internalError)
    }

    /**
     * Passing false returns the buffer to the codec without rendering it.
     */
    override fun discardOutputBuffer(index: Int) {
        (owner as MediaCodec).releaseOutputBuffer(index, false)
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    override fun setOnFrameRenderedListener(listener: FrameRenderedListener, handler: Handler) {
        val relay = FrameRenderedRelay(this, listener, 3)
        (owner as MediaCodec).setOnFrameRenderedListener(relay, handler)
    }

    override fun encode(
        data: Any?,
        target: File,
        options: Options,
    ): Boolean {
        // Data must be a Resource holding a BitmapDrawable; the bitmap is wrapped with the pool
        // before encoding.
        val bitmap = ((data as Resource<*>).get() as BitmapDrawable).bitmap
        val pool = owner as BitmapPool
        val resource = BitmapResource(pool, bitmap)
        return (payload as BitmapEncoder).encode(resource, target, options)
    }

    override fun onTaskStopped(task: WorkTask) {
        TaskManager.dropTask(owner as TaskManager, task)
    }
    */

    constructor(owner: Any?, payload: Any?, unused: Boolean, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /* SDK roles: their classes are not in this build.
    constructor(metricsRecorder: com.moloco.sdk.acm.recorder.c_2) {
        kind = 27
        owner = metricsRecorder
        payload = AtomicBoolean(false)
    }

    override fun setParameters(bundle: Bundle) {
        (owner as MediaCodec).setParameters(bundle)
    }

    constructor(
        adShowListener: AdShowListener,
        services: com.moloco.sdk.internal.services.u_2,
        eventsService: com.moloco.sdk.internal.services.events.c_2,
        firstSource: d0_2,
        secondSource: d0_2,
        adFormatType: AdFormatType,
        metrics: com.moloco.sdk.acm.recorder.c_2,
        thirdSource: d0_2,
    ) {
        kind = 28
        owner = ShowListenerFactory.create(
            adShowListener, services, eventsService, firstSource, secondSource, adFormatType, metrics, thirdSource, 608
        )
        // payload keeps the caller's listener, while owner holds the wrapper built around it.
        payload = adShowListener
    }

    constructor(name: String) {
        kind = 10
        owner = name
        payload = com.bumptech.glide.c_2.J(ValueProvider(this, 11))
    }

    constructor(context: Context, defaultTempDir: String) {
        kind = 21
        owner = context
        payload = defaultTempDir
    }

    constructor(database: WorkDatabase_Impl) {
        kind = 0
        owner = database
        payload = DependencyAdapter(database, 0)
    }
    */

    constructor(layout: ConstraintLayout, view: View, list: RecyclerView) {
        kind = 4
        owner = layout
        payload = view
        this.list = list
    }

    /* SDK roles: their classes are not in this build.
    constructor(row: GoalRow) {
        kind = 11
        payload = row
    }
    */

    constructor(animationView: PagAnimationView, view: View, title: TextView, subtitle: TextView) {
        kind = 5
        owner = animationView
        payload = view
    }

    /* SDK roles: their classes are not in this build.
    constructor(formats: List<*>, kind: Int) {
        this.kind = kind
        // Kind 18 holds caption track outputs for createTsTracks; every other kind holds plain
        // track outputs for createTracks. Both arrays hold one slot per format.
        when (kind) {
            18 -> {
                owner = formats
                payload = arrayOfNulls<CaptionTrackOutput>(formats.size)
            }
            else -> {
                owner = formats
                payload = arrayOfNulls<TrackOutput>(formats.size)
            }
        }
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> owner = context
            else -> {
                val factory = UpstreamFactory(3)
                // The application context is stored, not the context passed in.
                owner = context.applicationContext
                payload = factory
            }
        }
    }

    constructor(codec: MediaCodec, loudnessHelper: com.facebook.applinks.a_2?) {
        kind = 24
        owner = codec
        payload = loudnessHelper
        // On SDK 35 and above, the codec joins the helper's set when there is no controller or the
        // controller accepts it. checkState fails if the same codec was already added.
        if (Platform.SDK_INT >= 35 && loudnessHelper != null) {
            val controller = loudnessHelper.c as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                Preconditions.checkState((loudnessHelper.a_5 as HashSet<MediaCodec>).add(codec))
            }
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                // A private lock object guards the map; register, contains, unregister and clear
                // all synchronize on it.
                owner = Any()
                payload = LinkedHashMap<Int, RegisteredItem>()
            }
            14 -> {
                // Versions start at Int.MIN_VALUE so that every emitted version is greater.
                val state = StateFlows.create(Versioned(Int.MIN_VALUE, null))
                owner = state
                payload = ReadOnlyStateView(state, 1)
            }
            16 -> {
                owner = AtomicInteger()
                payload = AtomicInteger()
            }
            else -> {
                owner = ObjectPool(16)
                payload = SparseMap(0)
            }
        }
    }

    constructor(reporter: CrashReporter, executor: ExecutorService, label: String) {
        kind = 15
        payload = reporter
        owner = executor
    }

    constructor(loader: ExtensionLoader) {
        kind = 22
        owner = loader
        payload = AtomicBoolean(false)
    }
    */

    companion object {
        /** HomeCenterControllerView's binding of layout home_center_controller (kind 4: root, add button, grid). */
        @JvmStatic
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup, attachToParent: Boolean): TaggedDelegate {
            val root = inflater.inflate(R.layout.home_center_controller, parent, false)
            if (attachToParent) parent.addView(root)
            val button = ViewBindings.findChildViewById<View>(root, R.id.btn_add_control)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btn_add_control))
            val list = ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.recycler_view))
            return TaggedDelegate(root as ConstraintLayout, button, list)
        }

        /** FullscreenPopupView's binding of layout fullscreen_control_bottom_sheet (kind 4). */
        @JvmStatic
        fun bind(root: View): TaggedDelegate {
            val content = ViewBindings.findChildViewById<View>(root, R.id.popup_content_container)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.popup_content_container))
            val list = ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.recycler_view))
            return TaggedDelegate(root as ConstraintLayout, content, list)
        }
    }
}
