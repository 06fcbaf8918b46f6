package app.dispatch3

import ads.BannerListener
import android.content.Context
import android.media.AudioManager
import app.centercontroller.callbacks.ProgressListener
import app.home.center.HomeCenterAdapter2
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.ad.mediation.sdk.ui.AdSmallBannerView

/**
 * Multi-purpose adapter: [type] selects which role an instance plays and what [target] holds.
 * Cut to the kinds the app constructs: 27 (the small banner's refresh timer) and 12 (the music
 * details' volume slider). Kind 5 (ControllerItemHolder: controlcenter.ControlCenterPanel) comes
 * back in the volume role below when that class is in the build.
 */
class DispatchAdapter : BannerListener, ProgressListener {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    constructor(certificates: Any?, type: Int) {
        this.type = type
        this.target = certificates
    }

    override fun refreshBanner() {
        val bannerView = target as AdSmallBannerView
        val context = bannerView.context
        bannerView.loadBannerAd(context)
    }

    /** The music details' volume slider (kind 12) reports its value here. */
    override fun onProgress(progress: Int) = setVolumeLevel(progress)

    fun setVolumeLevel(newVolume: Int) {
        when (type) {
            // The volume tile of the panel grid (target = HomeCenterAdapter2, the ControlCenterPanel).
            5 -> (target as HomeCenterAdapter2).config.setControlLevel(HomeCenterControllerType.VOLUME, newVolume)
            12 -> {
                val musicDetailsControllerView = target as MusicDetailsControllerView
                val context = musicDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Flags 0 set the music stream volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
                val videoWallpaperService = musicDetailsControllerView.volumeChangedListener
                // The home overlay is refreshed only when a control listener is attached.
                if (videoWallpaperService != null) {
                    videoWallpaperService.onVolumeChanged(newVolume)
                }
            }
            /* The volume details' slider role: this version's VolumeDetailsControllerView sets its streams itself.
            else -> {
                val volumeDetailsControllerView = target as VolumeDetailsControllerView
                val context = volumeDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
            }
            */
            else -> throw IllegalArgumentException("DispatchAdapter volume kind $type")
        }
    }
}

/* The merged dispatcher's other roles (SDK/library code: media extractors, Lottie cache, Glide loaders, crash
 * breadcrumbs, ...), kept as first-commit text only; the kinds the app constructs are above.

import accessibility.ViewCommand
import ads.BannerListener
import android.content.Context
import android.media.AudioManager
import app.centercontroller.callbacks.ProgressListener
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import analytics.Analytics
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase
import breadcrumbs.BreadcrumbSource
import callbacks.ActionCallback
import clicks.ItemClickListener
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.facebook.B_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import com.tonyodev.fetch2.database.DownloadInfo
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.SourceBrief
import app.control.CompletionListener
import controlcenter.ControlCenterPanel
import controls.HomeControlListener
import app.centercontroller.callbacks.ProgressListener
import coroutine.ScopeRunner
import crashlog.EventRecorder
import crashlog.WriteLogTask
import cue.Cue
import cue.CueBuilder
import cueinfo.CueInfoBuilder
import dash.DashSource
import dash.ErrorThrower
import dialog.AiStyleDialog
import download.DownloadHandler
import encoding.TextEncodings
import eventlog.EventLogger
import header.ByteReader
import header.EndOfStreamException
import index.SegmentIndex
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import legacysubtitle.LegacySubtitleFactory
import listing.SourceListFragment
import loader.AssetFetcherFactory
import loader.AssetUriLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelLoader
import loader.UriFetcherFactory
import loader.UriLoader
import logging.AdLog
import lottiecache.CacheDirProvider
import mediaview.DisplayMode
import mediaview.NativeMediaView
import nativead.NativeVideoData
import org.json.JSONException
import org.json.JSONObject
import scope.ScopeAbortException
import scope.ScopeRequest
import scope.ScopedTask
import security.ApplicationCertificates
import segment.SegmentUri
import subtitle.CuesWithTiming
import subtitle.OutputOptions
import subtitle.Subtitle
import subtitle.SubtitleParser
import types.SourceType
import util.Assertions
import util.Consumer
import util.Parsable
import video.VideoLoadListener
import video.VideoLoadTask
import webvtt.CueParser

/**
 * Multi-purpose adapter: [type] selects which role an instance plays and what [target] holds.
 */
class DispatchAdapter : CompletionListener, ItemClickListener, ProgressListener, LoaderFactory, AssetFetcherFactory,
    UriFetcherFactory, ByteReader, SubtitleParser, BreadcrumbSource, EventLogger, ViewCommand, BannerListener,
    ErrorThrower, SegmentIndex, VideoLoadListener, ActionCallback, com.bumptech.glide.integration.webp.b_2 {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    fun getSessionsEnabled(): Boolean? {
        val bundle = target as Bundle
        // Returns null when the key is absent, so "not set" stays distinct from false.
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return bundle.getBoolean("firebase_sessions_enabled")
        }
        return null
    }

    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    constructor(context: Context, type: Int) {
        this.type = type
        // Type 29 holds an app-events logger; every other type holds the application meta-data
        // Bundle.
        if (type != 29) {
            val applicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // An app without meta-data gets an empty Bundle, so getSessionsEnabled never casts
            // null.
            this.target = applicationInfo.metaData ?: Bundle.EMPTY
        } else {
            this.target = com.facebook.appevents.l_2(context, null as String?)
        }
    }

    constructor(context: Context, str: String) {
        this.type = 29
        this.target = com.facebook.appevents.l_2(context, str)
    }

    constructor(certificates: Any?, type: Int) {
        this.type = type
        this.target = certificates
    }

    constructor(workDatabase: WorkDatabase) {
        this.type = 9
        this.target = workDatabase
    }

    constructor(fileCache: Boolean) {
        this.type = 18
        this.target = ApplicationCertificates(this, fileCache)
    }

    constructor(type: Int) {
        this.type = type
        // Type 11 gets the Parsable that parseWebvttCues needs; every other type gets an empty
        // map.
        this.target = if (type != 11) HashMap<Any?, Any?>() else Parsable()
    }

    constructor(dataByteBuffer: ByteBuffer) {
        this.type = 28
        this.target = dataByteBuffer
        // Multi-byte reads from this buffer are big-endian from here on.
        dataByteBuffer.order(ByteOrder.BIG_ENDIAN)
    }

    fun findCachedFile(url: String): File? {
        // Lookup order is JSON, then ZIP, then GZIP, and the first existing file wins.
        val jsonFile = File(getNetworkCacheDir(), buildCacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) return jsonFile

        val zipFile = File(getNetworkCacheDir(), buildCacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) return zipFile

        val gzipFile = File(getNetworkCacheDir(), buildCacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) return gzipFile

        return null
    }

    @Throws(IOException::class)
    fun writeToCache(url: String, inputStream: InputStream, extension: FileExtension): File {
        val tempCacheKey = buildCacheFileName(url, extension, true)
        val tempFile = File(getNetworkCacheDir(), tempCacheKey)

        inputStream.use { inStream ->
            FileOutputStream(tempFile).use { outStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inStream.read(buffer).also { bytesRead = it } != -1) {
                    outStream.write(buffer, 0, bytesRead)
                }
                outStream.flush()
            }
        }
        return tempFile
    }

    fun getNetworkCacheDir(): File {
        val context = (target as CacheDirProvider).context
        val file = File(context.cacheDir, "lottie_network_cache")
        // A plain file at the directory's path is removed first, or mkdirs could not create the
        // directory.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun logEvent(bundle: Bundle, str: String) {
        // Events are dropped while B_2.c() is false.
        if (B_2.c()) {
            (target as com.facebook.appevents.l_2).f(bundle, str)
        }
    }

    override fun onItemClick(position: Int) {
        when (type) {
            3 -> {
                val fragment = target as SourceListFragment
                val activity = fragment.activity
                if (activity != null) {
                    val idKey: String
                    val logEvent: String
                    val listType: SourceType = fragment.listType
                    when (listType) {
                        SourceType.WIDGET -> {
                            idKey = "widget_key"
                            logEvent = "A_Wi_List"
                        }
                        SourceType.STILL_WALLPAPER -> {
                            idKey = "wallpaper_key"
                            logEvent = "A_Wa_List"
                        }
                        SourceType.LIVE_WALLPAPER -> {
                            // Still and live wallpapers share one id key and are told apart by the
                            // event name and the "type" value.
                            idKey = "wallpaper_key"
                            logEvent = "A_Li_List"
                        }
                        SourceType.CONTROL -> {
                            idKey = "control_key"
                            logEvent = "A_CONTROL_LIST"
                        }
                        else -> {
                            idKey = "theme_key"
                            logEvent = "A_T_List"
                        }
                    }
                    val sourceBrief: SourceBrief? = fragment.sourceAdapter().itemAt(position) as SourceBrief?
                    if (sourceBrief != null && sourceBrief.localType != SourceType.NATIVE_AD) {
                        val bundle = Bundle()
                        bundle.putString(idKey, sourceBrief.key)
                        bundle.putString("category_key", fragment.category)
                        val selectedType: SourceType = fragment.listType
                        when (selectedType) {
                            SourceType.WIDGET -> bundle.putString("widget_type", sourceBrief.widgetType.toString())
                            SourceType.STILL_WALLPAPER -> bundle.putString("type", "still")
                            SourceType.LIVE_WALLPAPER -> bundle.putString("type", "live")
                            else -> {}
                        }
                        // For example, a widget list logs "A_Wi_List_Item_onClick".
                        Analytics.logEventFromBundle(bundle, "${logEvent}_Item_onClick")
                        val currentType: SourceType = fragment.listType
                        fragment.openSource(activity, sourceBrief, currentType, position)
                    }
                }
            }
            else -> {
                val aiStyleDialogFragment = target as AiStyleDialog
                val callback = aiStyleDialogFragment.callback
                if (callback != null) {
                    callback.host.selectStyle(position)
                    val bundle2 = Bundle()
                    bundle2.putInt("item", position)
                    Analytics.logEventFromBundle(bundle2, "A_AI_Style_onClick")
                }
                // The dialog is dismissed even when no callback is set, but only a callback gets
                // the style and the event.
                aiStyleDialogFragment.dismiss()
            }
        }
    }

    override fun onComplete() {
        (target as AiFragment).showProgress(false)
    }

    fun enqueueDownload(downloadInfo: DownloadInfo) {
        (target as DownloadHandler).process(downloadInfo)
    }

    override fun setEventReceiver(recorder: EventRecorder) {
        this.target = recorder
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun recordBreadcrumb(bundle: Bundle, eventName: String) {
        // Breadcrumbs are dropped until setEventReceiver has stored a recorder.
        val recorder = target as EventRecorder? ?: return
        try {
            val fullEvent = "\$A\$:${bundleToJson(bundle, eventName)}"
            val core = recorder.core
            // The log time is relative to core.startTime, not wall-clock time.
            val elapsed = System.currentTimeMillis() - core.startTime
            val controller = core.controller
            val breadcrumbEvent = WriteLogTask(controller, elapsed, fullEvent)
            controller.worker.submit(breadcrumbEvent)
        } catch (e: JSONException) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    suspend fun executeSuspending(taskId: Int, demuxedData: ScopeRequest) {
        try {
            ScopeRunner.runScoped(ScopedTask(this, taskId, demuxedData, null))
        } catch (e: ScopeAbortException) {
            // Only aborts raised for this instance are swallowed
            if (e.owner !== this) {
                throw e
            }
        }
    }

    override fun decodeFrame(offset: Int, length: Int, data: ByteArray): Subtitle {
        return LegacySubtitleFactory.create(this, data, length)
    }

    override fun maybeThrowError() {
        val special = target as DashSource
        // Any loader error is raised first, then a stored manifest error.
        special.manifestLoader.maybeThrowError()
        val throwable = special.manifestError
        if (throwable != null) {
            throw throwable
        }
    }

    /**
     * This index has one entry: start and first sample time are 0, the count is 1, and every index
     * maps to the SegmentUri in target.
     */
    override fun getFirstSampleTimeUs(index: Long, durationUs: Long): Long {
        return 0L
    }

    override fun getAvailableStartIndex(index: Long, durationUs: Long): Long {
        return 0L
    }

    override fun isSeekable(): Boolean {
        return true
    }

    override fun getPosition(index: Long, durationUs: Long): Long {
        return 1L
    }

    override fun getTimeUs(index: Long): Long {
        return 0L
    }

    override fun getSeekTime(index: Long, durationUs: Long): Long {
        // Returns the given duration unchanged.
        return durationUs
    }

    override fun getUnsetTime(index: Long, durationUs: Long): Long {
        return -9223372036854775807L
    }

    override fun reset() {
    }

    override fun getStartTimeUs(): Long {
        return 0L
    }

    override fun getSampleCount(durationUs: Long): Long {
        return 1L
    }

    override fun getSampleStream(index: Long): SegmentUri {
        return target as SegmentUri
    }

    // Skips at most four bytes of the wrapped buffer
    override fun B(): Long {
        val byteBuffer = target as ByteBuffer
        // Caps the skip at the bytes left: with 10 remaining it skips 4 and returns 4, with 2
        // remaining it skips 2.
        val remaining = byteBuffer.remaining().coerceAtMost(4)
        byteBuffer.position(byteBuffer.position() + remaining)
        return remaining.toLong()
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        if (n < 0) {
            return 0L
        }
        var remaining = n
        while (remaining > 0) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            when {
                // When skip() makes no progress, one read() tells end of stream apart from a
                // stalled skip. A successful read counts as one skipped byte, so the result is the
                // number of bytes actually passed.
                skipped > 0 -> remaining -= skipped
                stream.read() != -1 -> remaining--
                else -> break
            }
        }
        return n - remaining
    }

    @Throws(IOException::class)
    override fun b(): Int {
        return when (type) {
            // Type 10 reads two bytes from the stream, high byte first; for example 0x12 then 0x34
            // gives 0x1234 (4660). Other types read the wrapped buffer, where n() returns a signed
            // byte, so the masks strip sign extension: a byte 0xFF becomes 0x00FF, not -1.
            10 -> (readShort().toInt() shl 8) or readShort().toInt()
            else -> (n() shl 8 and 65280) or (n() and 255)
        }
    }

    override fun n(): Int {
        val byteBuffer = target as ByteBuffer
        return if (byteBuffer.remaining() < 1) -1 else byteBuffer.get().toInt()
    }

    @Throws(IOException::class)
    override fun readFully(byteCount: Int, buffer: ByteArray): Int {
        var totalRead = 0
        var lastRead = 0
        while (totalRead < byteCount) {
            lastRead = (target as InputStream).read(buffer, totalRead, byteCount - totalRead)
            if (lastRead == -1) break
            totalRead += lastRead
        }
        // Throws only when the stream ended before any byte was read. A short read returns the
        // partial count, and byteCount 0 returns 0 without reading.
        if (totalRead == 0 && lastRead == -1) {
            throw EndOfStreamException()
        }
        return totalRead
    }

    @Throws(IOException::class)
    override fun readShort(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfStreamException()
        }
        return read.toShort()
    }

    override fun parseWebvttCues(data: ByteArray, offset: Int, length: Int, options: OutputOptions, output: Consumer) {
        val parsable = target as Parsable
        // The limit is set to offset + length before the position moves to offset, so bytesLeft()
        // covers only this slice.
        parsable.reset(data, offset + length)
        parsable.setPosition(offset)
        val cues = ArrayList<Cue>()
        while (parsable.bytesLeft() > 0) {
            Assertions.checkArgument(parsable.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val itemSize = parsable.readInt()
            var cueBoxContent: CharSequence? = null
            // 'vttc' box
            if (parsable.readInt() == 1987343459) {
                // itemSize includes its own 8-byte size and type header, so only the rest is
                // walked as sub-boxes.
                val bytesRemaining = itemSize - 8
                var cueBuilder: CueBuilder? = null
                var remainingBytes = bytesRemaining
                while (remainingBytes > 0) {
                    Assertions.checkArgument(remainingBytes >= 8, "Incomplete vtt cue box header found.")
                    val subBoxSize = parsable.readInt()
                    val subBoxType = parsable.readInt()
                    remainingBytes -= 8
                    // subBoxSize includes its 8-byte header. A 20-byte sub-box has a 12-byte
                    // payload.
                    val payloadSize = subBoxSize - 8
                    // The payload is decoded at the current position before skipBytes moves past
                    // it, so this order must stay.
                    val boxContent = String(parsable.data, parsable.position, payloadSize, TextEncodings.cueCharset)
                    parsable.skipBytes(payloadSize)
                    remainingBytes -= payloadSize
                    when (subBoxType) {
                        // 'sttg' box: cue settings
                        1937011815 -> {
                            val cueSettings = CueInfoBuilder()
                            CueParser.parseSettings(boxContent, cueSettings)
                            cueBuilder = cueSettings.toCueBuilder()
                        }
                        // 'payl' box: cue text
                        1885436268 -> {
                            cueBoxContent = CueParser.parseText(null, boxContent.trim { it <= ' ' }, Collections.emptyList())
                        }
                    }
                }
                // A cue box without a payload still yields a cue, with empty text.
                if (cueBoxContent == null) {
                    cueBoxContent = ""
                }
                // Settings from a settings box take effect only when that box was seen. Otherwise
                // the cue gets default settings.
                val finalCue: Cue = if (cueBuilder != null) {
                    cueBuilder.text = cueBoxContent
                    cueBuilder.build()
                } else {
                    val tempBuilder = CueInfoBuilder()
                    tempBuilder.text = cueBoxContent
                    tempBuilder.toCueBuilder().build()
                }
                cues.add(finalCue)
            } else {
                // Boxes of any other type are skipped whole, header already read.
                parsable.skipBytes(itemSize - 8)
            }
        }
        // All cues in the slice are emitted together as one CuesWithTiming.
        output.accept(CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L))
    }

    override fun slideOutView(view: View): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false
        }
        val isLayoutReversed = view.layoutDirection == 1
        val swipeDirection = swipeDismissBehavior.d
        // Moves the view left by its width when d is 0 in a right-to-left layout or 1 in a
        // left-to-right layout, otherwise right. Alpha 0 then hides it.
        val direction = if ((swipeDirection == 0 && isLayoutReversed) || (swipeDirection == 1 && !isLayoutReversed)) -view.width else view.width
        view.offsetLeftAndRight(direction)
        view.alpha = 0.0f
        return true
    }

    override fun onVideoNotLoaded(task: VideoLoadTask) {
        AdLog.debug("MediaView video is not loaded")
        val displayMode = DisplayMode.Image
        val videoView = target as NativeMediaView
        // A video that fails to load falls back to showing the image.
        videoView.setDisplayMode(displayMode)
        videoView.videoLoaded = false
    }

    override fun createDataFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
    }

    override fun createLoader(registry: LoaderRegistry): ModelLoader {
        // Type 6 loads from the AssetManager in target; every other type uses a UriLoader.
        return if (type == 6) {
            AssetUriLoader(0, target as AssetManager, this)
        } else {
            UriLoader(this)
        }
    }

    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j(assetManager, path, 1)
    }

    override fun refreshBanner() {
        val bannerView = target as AdSmallBannerView
        val context = bannerView.context
        bannerView.loadBanner(context)
    }

    override fun setVolumeLevel(newVolume: Int) {
        when (type) {
            5 -> (target as ControlCenterPanel).centerView.setLevel(HomeCenterControllerType.VOLUME, newVolume)
            12 -> {
                val musicDetailsControllerView = target as MusicDetailsControllerView
                val context = musicDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Flags 0 set the music stream volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
                val videoWallpaperService = musicDetailsControllerView.controlListener
                // The home overlay is refreshed only when a control listener is attached.
                if (videoWallpaperService != null) {
                    val overlayView = (videoWallpaperService as HomeControlListener).owner.binding.homeCenterView as HomeCenterControllerView
                    overlayView.refreshControl(HomeCenterControllerType.VOLUME)
                }
            }
            else -> {
                val volumeDetailsControllerView = target as VolumeDetailsControllerView
                val context = volumeDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
            }
        }
    }

    override fun onVideoLoaded(task: VideoLoadTask, url: Uri) {
        AdLog.debug("MediaView video is loaded")
        val videoView = target as NativeMediaView
        val nativeMediaData = videoView.nativeMediaData
        // The video URI is stored only when media data exists, but showVideo runs either way.
        if (nativeMediaData != null) {
            (nativeMediaData as NativeVideoData).videoUri = url
        }
        videoView.showVideo()
    }

    companion object {

        @JvmStatic
        fun buildCacheFileName(url: String, extension: FileExtension, isTempFile: Boolean): String {
            // Temp names add ".temp" before the extension, so findCachedFile, which asks for
            // non-temp names, never matches a file written by writeToCache under its returned
            // name.
            val prefixedExtension = if (isTempFile) ".temp${extension.extension}" else extension.extension
            // Removes every run of non-word characters, so the URL can only add letters, digits
            // and underscores to the name.
            var cleanedUrl = url.replace(Regex("\\W+"), "")
            // With the 13-character prefix, the name stays within 255 characters. For example, a
            // 5-character extension leaves 237 for the URL part.
            val maxLength = 242 - prefixedExtension.length
            if (cleanedUrl.length > maxLength) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    val hashBytes = digest.digest(cleanedUrl.toByteArray())
                    val sb = StringBuilder()
                    for (b in hashBytes) {
                        // Each digest byte becomes two hex digits, so the 16-byte MD5 gives a
                        // 32-character name part.
                        sb.append(String.format("%02x", b))
                    }
                    cleanedUrl = sb.toString()
                } catch (unused: NoSuchAlgorithmException) {
                    // Without MD5 the cleaned URL is cut to the allowed length instead, so two
                    // long URLs sharing a prefix map to the same name.
                    cleanedUrl = cleanedUrl.substring(0, maxLength)
                }
            }
            return "lottie_cache_$cleanedUrl$prefixedExtension"
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, eventName: String): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                // Values are passed through as-is. JSONObject.put can throw JSONException here,
                // and recordBreadcrumb handles it.
                parameters.put(key, bundle.get(key))
            }
            event.put("name", eventName)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
*/
