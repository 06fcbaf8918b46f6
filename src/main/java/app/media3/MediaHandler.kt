package app.media3

import android.view.KeyEvent
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import io.bidmachine.InstallInfoProvider
/* SDK roles (the other constructors and methods below): their classes are not in this build.
import app.render.VisibilityMode
import adloader.AdLoaderHolder
import adrender.AdPhaseCallback
import adrender.AdPhaseHandler
import adrender.AdRenderer
import adrender.ViewSuspendBlock
import adscope.ScopeHolder
import app.icons.AdEventData
import app.icons.AdPhase
import app.icons.AdPhaseProvider
import app.icons.CoroutineDispatchers
import clickthrough.BitmapSettings
import clickthrough.CallbackHolder
import clickthrough.TaskCallback
import app.ads3.ConnectionFactory
import datareader.MediaDataReader
import app.ui.DispatchLambda
import app.download.Logger2
import emoji.EmojiGlyphSpan
import emoji.EmojiNode
import emoji.EmojiRecord
import emoji.EmojiResultBuilder
import emoji.GlyphChecker
import app.media.EmojiHolder
import app.codec.EmojiSpanFactory
import emojistate.EmojiState
import emojitext.EmojiTextProvider
import app.profileinstaller.ExtractorFactory
import app.profileinstaller.ExtractorInputState
import extractor.StreamExtractor
import http.HttpRequest
import mediautil.MediaChecks
import app.net.HttpMethod
import app.net.NetworkClient
import app.net.ResultDispatcher
import parser.StreamParseException
import sdkstate.SdkState
import textlayout.TextLayoutFactory
import textmeasure.TextMeasure
import wallpaperbinding.WallpaperBinding
import app.ui2.WallpaperApplyCheckJob
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.view.GradientTextView
import com.android.installreferrer.api.InstallReferrerClient
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.text.Editable
import android.text.Selection
import android.text.TextPaint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import io.bidmachine.InstallInfoProvider
import io.bidmachine.UserAgentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.EOFException
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
*/

/**
 * The three fields mean different things depending on the constructor used. Each method casts them
 * to the types its matching constructor stored, so calling a method on an instance built another
 * way throws ClassCastException.
 */
class MediaHandler /* : Logger2, TaskCallback (SDK roles) */ {
    @JvmField
    val target: Any?

    @JvmField
    var source: Any? = null

    @JvmField
    var delegate: Any? = null

    constructor(callback: KeyEvent.Callback?, sourceValue: Any?, delegateValue: Any?) {
        target = callback
        source = sourceValue
        delegate = delegateValue
    }

    /** The search rows' binding (CategoryRecommendViewHolder): more button, list, title, under the names the row reads. */
    val first: Any? get() = target
    val second: Any? get() = source
    val third: Any? get() = delegate

/* SDK roles (the other kinds of this merged class): their classes are not in this build.
    constructor(context: Context, uri: Uri?, callback: CallbackHolder?) {
        source = uri
        delegate = callback
        target = context.applicationContext
    }

    /**
     * data must be a Boolean. The primary path reports success even when the tracking URL is empty
     * or the request fails. The fallback path reports failure only when the URL is missing or
     * unparsable; otherwise the outcome comes through resultCallback.
     */
    override fun execute(data: Any?) {
        val isPrimary = data as Boolean
        val uri = source as Uri
        val callback = delegate as CallbackHolder
        if (isPrimary) {
            val url = uri.getQueryParameter("primaryTrackingUrl")
            val rawValue = BitmapSettings.decode(url)
            if (rawValue != null && rawValue.length > 0) {
                val request = HttpRequest(rawValue, HttpMethod.Get)
                val appContext = SdkState.appContext
                val userAgent = if (appContext != null) UserAgentManager.getUserAgent(appContext.context) else null
                // isEmpty covers null, so the header is set only when a user agent was found.
                if (!TextUtils.isEmpty(userAgent)) {
                    (request.headers as HashMap<String, String?>).put("User-Agent", userAgent)
                }
                request.send()
            }
            ResultDispatcher.dispatch(true, callback)
        } else {
            val fallback = uri.getQueryParameter("fallbackUrl")
            if (fallback != null && fallback.length != 0) {
                val parsed = BitmapSettings.toUri(fallback)
                if (parsed == null) {
                    ResultDispatcher.dispatch(false, callback)
                } else {
                    val resultCallback = a_2(11, uri, callback)
                    NetworkClient.open(target as Context, parsed, resultCallback)
                }
            } else {
                ResultDispatcher.dispatch(false, callback)
            }
        }
    }

*/

    constructor(installInfoProvider: InstallInfoProvider?, context: Context) {
        delegate = installInfoProvider
        target = context.applicationContext
        val referrerClient = InstallReferrerClient.newBuilder(target as Context).build()
        source = referrerClient
    }

/* SDK roles (the other kinds of this merged class): their classes are not in this build.
    companion object {
        @JvmField
        var instance: MediaHandler? = null

        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, event: KeyEvent, isBackspace: Boolean): Boolean {
            // Any modifier key leaves the key to default handling.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState).not()) return false
            val start = Selection.getSelectionStart(editable)
            val end = Selection.getSelectionEnd(editable)
            // Only a collapsed selection, meaning a plain cursor, deletes a span.
            if (start != -1 && end != -1 && start == end) {
                val spans = editable.getSpans(start, end, EmojiGlyphSpan::class.java)
                if (spans != null && spans.size > 0) {
                    for (span in spans) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        // When isBackspace is true, a cursor at the span's start matches;
                        // otherwise a cursor at its end does. A cursor strictly inside always
                        // matches. The whole span is removed, and only the first matching span.
                        if ((isBackspace && spanStart == start) || (!isBackspace && spanEnd == start) || (start > spanStart && start < spanEnd)) {
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    constructor(scopedCallback: ScopeHolder, dispatchers: CoroutineDispatchers) {
        target = scopedCallback
        source = dispatchers
        // Renderers are keyed by view id, so views sharing an id replace each other's entry.
        delegate = ConcurrentHashMap<Int, AdRenderer>()
    }

    constructor(extractorFactory: ExtractorFactory?) {
        target = extractorFactory
    }

    constructor(emojiHolder: EmojiHolder?, connectionFactory: ConnectionFactory?, glyphChecker: GlyphChecker?, set: Set<*>) {
        target = connectionFactory
        source = emojiHolder
        delegate = glyphChecker
        // Each entry must be an IntArray of code points. It is segmented once here, stopping after
        // the first emoji, with the glyph check skipped.
        if (!set.isEmpty()) {
            for (rawTypeArray in set as Set<IntArray>) {
                val charSequence = String(rawTypeArray, 0, rawTypeArray.size)
                val emojiSpanFactory = EmojiSpanFactory(charSequence, 4)
                segmentEmojiSequence(charSequence, 0, charSequence.length, 1, true, emojiSpanFactory)
            }
        }
    }

    constructor(layoutFlags: Int, textPaint: TextPaint, charSequence: CharSequence) {
        // NONE gives no locking, so these lazies must be read from one thread. this is passed
        // before construction ends.
        val mode = LazyThreadSafetyMode.NONE
        target = lazy(mode, TextLayoutFactory(layoutFlags, textPaint, charSequence))
        source = lazy(mode, DispatchLambda(11, charSequence, textPaint))
        delegate = lazy(mode, EmojiTextProvider(this, charSequence, textPaint, 4))
    }

    constructor(context: Context?, locationManager: LocationManager?) {
        delegate = LocationState()
        target = context
        source = locationManager
    }

    override fun logError(taskId: String, errorMsg: String) {
        // The "Blocked" message selects the first toast text. Every error path clears
        // isDownloading and refreshes the buttons.
        val paymentFailed = (errorMsg == "Blocked")
        val activity = (target as WallpaperActivity)
        if (paymentFailed) {
            Toast.makeText(activity, 2132017424, 1).show()
        } else {
            Toast.makeText(activity, 2132017425, 1).show()
        }
        // With the action button enabled the activity closes; otherwise the icon button is
        // restored for a retry.
        if ((activity.binding.actionButton as Button).isEnabled) {
            activity.finish()
        } else {
            (activity.binding.iconButton as ImageButton).isEnabled = true
            (activity.binding.progressText as GradientTextView).visibility = View.GONE
            (activity.binding.iconButton as ImageButton).visibility = View.VISIBLE
            (activity.binding.iconButton as ImageButton).setImageResource(2131231416)
        }
        activity.isDownloading = false
        activity.refreshButtons()
    }

    override fun logDebug(taskId: String) {
        val activity = (target as WallpaperActivity)
        activity.isDownloading = false
        // source and delegate must be Strings here, passed to the apply check together with
        // taskId.
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = WallpaperApplyCheckJob(target as WallpaperActivity, source as String, taskId, delegate as String)
        )
    }
    override fun logAtLevel(level: Int, details: String?) {
        // level is shown as a percentage, e.g. 42 becomes "42%". details is not used.
        val text = "$level%"
        (target as WallpaperActivity).run {
            (binding.progressText as GradientTextView).text = text
            (binding.secondaryProgressText as GradientTextView).text = text
        }
    }
    suspend fun registerAdView(view: View, adRenderer: AdRenderer, position: VisibilityMode, isSync: Boolean) {
        val viewsAdRenderers = delegate as ConcurrentHashMap<Int, AdRenderer>
        // The renderer is stored before any suspension, so a hide or show call arriving meanwhile
        // already finds it.
        viewsAdRenderers[view.id] = adRenderer

        // When isSync is set, the view block finishes on the main dispatcher before bind runs.
        if (isSync) {
            (source as CoroutineDispatchers).let { sp ->
                withContext(sp.mainDispatcher.value, ViewSuspendBlock(view))
            }
        }

        adRenderer.bind(view, position)
    }
    suspend fun hideAdView(view: View, position: VisibilityMode, isToTop: Boolean, isSync: Boolean, onShowStart: Runnable?, onShowEnd: Runnable?) {
        val viewsAdRenderers = delegate as ConcurrentHashMap<Int, AdRenderer>
        val adRenderer = viewsAdRenderers[view.id]
        // An unregistered view still gets both callbacks, so callers waiting on them are not left
        // pending.
        if (adRenderer == null) {
            onShowStart?.run()
            onShowEnd?.run()
            return
        }

        if (isSync) {
            (source as CoroutineDispatchers).let { sp ->
                withContext(sp.mainDispatcher.value, ViewSuspendBlock(view))
            }
        }

        // Hide binds before animating; showAdView only animates.
        adRenderer.bind(view, position)
        adRenderer.animate(view, position, onShowStart, onShowEnd, isToTop)
    }
    /**
     * Returns -1 until readWithExtractors has set the input state.
     */
    fun getContentLength(): Long {
        val inputState = delegate as ExtractorInputState?
        return inputState?.contentLength ?: -1L
    }

    fun readWithExtractors(
        dataSource: MediaDataReader,
        voiceTag: Uri,
        stream: Map<String, List<String>>,
        sessionTag: Long,
        callback: Long,
        delegateTag: AdLoaderHolder
    ) {

        val inputState = ExtractorInputState(dataSource, sessionTag, callback)
        // The input state is replaced on every call, but the extractor is chosen only once. When
        // source is already set, the method returns early and init is not called again.
        delegate = inputState
        if (source != null) {
            return
        }
        val factory = target as ExtractorFactory
        // Candidate order is header type, then URI type, then the 16 defaults, skipping those two
        // so no type is added twice. For example, "audio/mp3" becomes "audio/mpeg" and maps to 7.
        // If the URI also gives 7, it is not added again.
        val extractors: Array<StreamExtractor> = synchronized(factory) {
            val defaultFileTypes = ExtractorFactory.defaultFileTypes
            val list = ArrayList<StreamExtractor>(16)
            val contentTypes = stream["Content-Type"]
            val contentType = if (contentTypes != null && !contentTypes.isEmpty()) contentTypes[0] else null
            // File type from the normalized Content-Type header, -1 when it is missing or unknown
            val headerFileType = if (contentType != null) {
                val mimeType = when (contentType) {
                    "audio/x-flac" -> "audio/flac"
                    "audio/x-wav" -> "audio/wav"
                    "audio/mp3" -> "audio/mpeg"
                    else -> contentType
                }
                when (mimeType) {
                    "audio/ac3", "audio/eac3", "audio/eac3-joc" -> 0
                    "audio/ac4" -> 1
                    "audio/amr", "audio/amr-wb", "audio/3gpp" -> 3
                    "audio/flac" -> 4
                    "video/x-flv" -> 5
                    "video/webm", "audio/webm", "application/webm", "video/x-matroska", "audio/x-matroska" -> 6
                    "audio/mpeg" -> 7
                    "video/mp4", "audio/mp4", "application/mp4" -> 8
                    "audio/ogg" -> 9
                    "video/mp2p" -> 10
                    "video/mp2t" -> 11
                    "audio/wav" -> 12
                    "text/vtt" -> 13
                    "image/jpeg" -> 14
                    "audio/midi" -> 15
                    "video/x-msvideo" -> 16
                    else -> -1
                }
            } else {
                -1
            }
            if (headerFileType != -1) {
                ExtractorFactory.addExtractors(headerFileType, list)
            }
            val uriFileType = MediaChecks.inferFileType(voiceTag)
            if (uriFileType != -1 && uriFileType != headerFileType) {
                ExtractorFactory.addExtractors(uriFileType, list)
            }
            for (index in 0 until 16) {
                val fileType = defaultFileTypes[index]
                if (fileType != headerFileType && fileType != uriFileType) {
                    ExtractorFactory.addExtractors(fileType, list)
                }
            }
            list.toTypedArray()
        }
        when (extractors.size) {
            // A single candidate is taken without sniffing.
            1 -> {
                source = extractors[0]
            }
            else -> {
                for (extractor in extractors) {
                    try {
                        if (extractor.sniff(inputState)) {
                            source = extractor
                            break
                        }
                    } catch (e: EOFException) {
                        // End of input reached. Keep trying, there may be other sniffers.
                    } finally {
                        // Runs after a break as well. Unless an extractor was chosen,
                        // contentLength must still equal sessionTag. peekOffset is rewound so each
                        // sniffer peeks from the same start.
                        MediaChecks.checkState(source != null || inputState.contentLength == sessionTag)
                        inputState.peekOffset = 0
                    }
                }
                if (source == null) {
                    // The names are joined with ", ", e.g. "(A, B)", for the error message.
                    val extractorNames = StringBuilder()
                    for (index in extractors.indices) {
                        extractorNames.append(extractors[index].javaClass.simpleName)
                        if (index < extractors.size - 1) {
                            extractorNames.append(", ")
                        }
                    }
                    throw StreamParseException(
                        ("None of the available extractors (" +
                                extractorNames.toString() +
                                ") could read the stream."),
                        null,
                        false,
                        1
                    )
                }
            }
        }
        (source as StreamExtractor).init(delegateTag)
    }

    /**
     * Walks the emoji trie from start to end and reports at most max emojis to emojiResultBuilder.
     * start must be a valid index, because its code point is read before the end check.
     */
    fun segmentEmojiSequence(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        max: Int,
        disableEmoji: Boolean,
        emojiResultBuilder: EmojiResultBuilder
    ): Any? {
        val emojiState = EmojiState((source as EmojiHolder).rootNode as EmojiNode)
        var codePoint = Character.codePointAt(charSequence, start)
        var endOfBuilderEmojiIndex = true
        var emojiCount = 0
        var pos = start
        outer@ while (true) {
            val segmentStart = pos
            while (pos < end && emojiCount < max && endOfBuilderEmojiIndex) {
                val children = (emojiState.currentNode as EmojiNode).children
                val next: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?
                // 1: no match, restart after the segment start; 2: keep matching; 3: a complete emoji ends here
                val action: Int
                if (emojiState.state != 2) {
                    if (next == null) {
                        emojiState.reset()
                        action = 1
                    } else {
                        emojiState.state = 2
                        emojiState.currentNode = next
                        emojiState.matchLength = 1
                        action = 2
                    }
                } else if (next != null) {
                    emojiState.currentNode = next
                    emojiState.matchLength++
                    action = 2
                } else if (codePoint == 65038) {
                    emojiState.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val currentNode = emojiState.currentNode as EmojiNode
                    if (currentNode.record != null) {
                        if (emojiState.matchLength == 1) {
                            // A one-code-point match is reported only when isSingleCodePointEmoji
                            // allows it; otherwise the segment restarts.
                            if (!emojiState.isSingleCodePointEmoji()) {
                                emojiState.reset()
                                action = 1
                            } else {
                                emojiState.flushNode = emojiState.currentNode as EmojiNode
                                emojiState.reset()
                                action = 3
                            }
                        } else {
                            emojiState.flushNode = currentNode
                            emojiState.reset()
                            action = 3
                        }
                    } else {
                        emojiState.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
                emojiState.lastCodePoint = codePoint
                when (action) {
                    1 -> {
                        // On no match, scanning resumes one code point after segmentStart, not at
                        // pos, so a failed partial match is rescanned from its second code point.
                        pos = Character.charCount(Character.codePointAt(charSequence, segmentStart)) + segmentStart
                        if (pos < end) {
                            codePoint = Character.codePointAt(charSequence, pos)
                        }
                        continue@outer
                    }
                    2 -> {
                        pos += Character.charCount(codePoint)
                        if (pos < end) {
                            codePoint = Character.codePointAt(charSequence, pos)
                        }
                    }
                    3 -> {
                        val flushRecord = (emojiState.flushNode as EmojiNode).record!!
                        // pos is not advanced here: the code point that ended the match begins the
                        // next segment. When the glyph check keeps the emoji, nothing is reported
                        // for it.
                        if (!disableEmoji && shouldKeepEmoji(charSequence, segmentStart, pos, flushRecord)) {
                            continue@outer
                        }
                        // A false result from handleEmoji ends the inner loop, just as reaching
                        // max does.
                        endOfBuilderEmojiIndex = emojiResultBuilder.handleEmoji(charSequence, segmentStart, pos, flushRecord)
                        emojiCount++
                        continue@outer
                    }
                }
            }
            // Handles a match still open when the input ends, under the same rules as action 3.
            if (emojiState.state == 2 && (emojiState.currentNode as EmojiNode).record != null && (emojiState.matchLength > 1 || emojiState.isSingleCodePointEmoji()) && emojiCount < max && endOfBuilderEmojiIndex && (disableEmoji || !shouldKeepEmoji(charSequence, segmentStart, pos, (emojiState.currentNode as EmojiNode).record!!))) {
                emojiResultBuilder.handleEmoji(charSequence, segmentStart, pos, (emojiState.currentNode as EmojiNode).record!!)
            }
            return emojiResultBuilder.getResult()
        }
    }

    fun shouldKeepEmoji(charSequence: CharSequence, start: Int, end: Int, record: EmojiRecord): Boolean {
        // The low two bits of flags cache the glyph check: 0 means unchecked, 2 means the glyph
        // was found, 1 means it was missing. The measurement therefore runs once per record.
        if ((record.flags and 3) == 0) {
            val glyphChecker = (delegate as GlyphChecker)
            val table = record.table()
            val offset = table.fieldOffset(8)
            if (offset != 0) (table.buffer as ByteBuffer).getShort(offset + table.position)
            val builderCache = GlyphChecker.builderCache
            if (builderCache.get() == null) {
                builderCache.set(StringBuilder())
            }
            val builder = builderCache.get() as StringBuilder
            // The shared builder is cleared before each use, so text from an earlier check never
            // leaks in.
            builder.setLength(0)
            for (index in start until end) {
                builder.append(charSequence[index])
            }
            val hasGlyph = TextMeasure.hasGlyph(glyphChecker.textPaint, builder.toString())
            // Keep bit 4, then mark the glyph as present (2) or missing (1)
            val preservedFlags = record.flags and 4
            record.flags = if (hasGlyph) preservedFlags or 2 else preservedFlags or 1
        }
        return (record.flags and 3) == 2
    }
    suspend fun showAdView(view: View, position: VisibilityMode, isToTop: Boolean, isSync: Boolean, onShowStart: Runnable?, onShowEnd: Runnable?) {
        val viewsAdRenderers = delegate as ConcurrentHashMap<Int, AdRenderer>
        val adRenderer = viewsAdRenderers[view.id]
        if (adRenderer == null) {
            onShowStart?.run()
            onShowEnd?.run()
            return
        }

        if (isSync) {
            (source as CoroutineDispatchers).let { sp ->
                withContext(sp.mainDispatcher.value, ViewSuspendBlock(view))
            }
        }

        adRenderer.animate(view, position, onShowStart, onShowEnd, isToTop)
    }

    /**
     * This call does not wait; the phase callback runs later on the background dispatcher in the
     * held scope.
     */
    fun trackAdEvent(adPhase: AdPhase, position: VisibilityMode, adEventData: AdEventData?) {
        (source as CoroutineDispatchers).let { coroutineDispatchers ->
            val dispatcher = coroutineDispatchers.backgroundDispatcher()
            (target as ScopeHolder).launch(
                dispatcher,
                block = AdPhaseCallback(this, adPhase, position, adEventData)
            )
        }
    }

    /**
     * Suspends until the handler has finished on the main dispatcher.
     */
    suspend fun awaitOnMainThread(action: AdPhaseProvider) {
        (source as CoroutineDispatchers).let { coroutineDispatchers ->
            withContext(coroutineDispatchers.mainDispatcher.value,
                AdPhaseHandler(
                    action
                ))
        }
    }
*/
}
