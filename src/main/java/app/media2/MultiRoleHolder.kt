package app.media2

/* SDK roles of this merged class (media player, ad renderer, caches, work scheduling): their classes are not in this build; main code builds kinds 1 (search result click) and 2 only.
import adapter.AsyncAdapter
import admanager.AdManagerCompanion
import ads.AdFlowController
import analytics.EventLogger
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.work.v_2
import bits.BitReader
import charsets.Encodings
import chunk.SampleQueueOutput
import codec.BufferEnqueuer
import codec.CallbackHandler
import codec.CodecAdapterFactory
import codec.CodecConfig
import codec.SyncBufferEnqueuer
import codec.ThreadSupplier
import codec2.AdapterFactory
import codec2.BufferQueue
import codec2.CodecDetails
import coil.memory.MemoryCache
import com.moloco.sdk.acm.eventprocessing.DBRequestWorker
import com.moloco.sdk.acm.n_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.G_2
import com.moloco.sdk.internal.publisher.n0_2
import com.moloco.sdk.internal.publisher.p0_2
import com.moloco.sdk.internal.services.u_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.w_2
import com.elbelix.widget.wallpaper.centercontroller.views.CustomPullView
import com.prisanex.app.model.SourceBrief
import config.ConfigBundle
import content.type.ContentType
import control.ControlPanelController
import cuelist.CueList
import app.sensor.CommonUtils
import decode.HeaderListener
import events.EventPayload
import extract.DiscardingSink
import extract.ExtractorSink
import extract.TrackSink
import factories.NetworkSourceFactory
import app.galois.GaloisField
import app.galois.GaloisPoly
import immutable.ImmutableLists
import immutable.SourceList
import legacy.LegacyByteReader
import legacy.LegacyLog
import legacy.LegacyTimestampAdjuster
import legacy.LegacyUtil
import legacy.PipelineAdapter
import legacy.TaskRunnable
import legacysource.ContextLegacySource
import legacysource.LegacySource
import legacysource.LegacySourceFactory
import lifecycle.LifecycleHook
import listeners.ListenerFactory
import memory.CacheValue
import memory.CachedBitmap
import memory.StrongCache
import memory.StrongLruCache
import memory.WeakCache
import mime.ContentParseException
import mime.MimeHelper
import options.DecodeOptions
import parsing.ParserDefaults
import playback.VideoAdState
import pmt.PmtSectionReader
import ps.IdGenerator
import ps.PsBytes
import ps.ScrReader
import registry.DecoderEntry
import resource.AnimatedResource
import seek.InputReader
import seek.SearchResult
import seek.TimestampSearcher
import shared.CodecQueue
import shared.RequestSpec
import subtitle.CueResult
import subtitle.CueTextParser
import subtitle.ParseOptions
import targeting.TargetSideType
import text.AsciiText
import ts.SectionReader
import ts.SectionReaderWrapper
import ts.TransportExtractor
import upstream.ContextSource
import upstream.Source
import upstream.SourceFactory
import util.ByteReader
import util.ClockAdjuster
import util.CssColors
import util.Diagnostics
import util.Platform
import util.ValueConsumer
import vast.VastRequest
import video.DownloadListener
import video.DownloadTask
import wallpaper.CardClickHandler
import webvtt.CssParser
import webvtt.CssStyle
import webvtt.CueBlockParser
import webvtt.CueEntry
import webvtt.WebvttHeader
import workmgr.WorkScheduler
import workreq.RequestBuilder
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
*/
import ads.BannerListener
import analytics.EventLogger
import android.content.Context
import app.control.ProgressDialogFragment
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import wallpaper.CardClickHandler

/**
 * One holder type implements many unrelated interfaces; kind records which constructor built it,
 * and each method reads primary and secondary as the types that constructor stored. Calling a
 * method that belongs to a different kind ends in a ClassCastException or a null dereference.
 */
class MultiRoleHolder /* SDK roles: : LifecycleHook, SourceFactory, CueTextParser, TimestampSearcher, LegacySourceFactory, SectionReader,
    StrongCache, CodecAdapterFactory, DownloadListener, AdapterFactory, n0_2, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2 */ : BannerListener {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Generic form: any kind with two arbitrary payloads.
     */
    constructor(i: Int, o: Any?, o1: Any?) {
        kind = i
        primary = o
        secondary = o1
    }

    /**
     * Leaves both payloads null. The char only selects this overload.
     */
    constructor(i: Int, c: Char) {
        kind = i
    }

/* SDK roles (constructors of the other kinds):
    constructor(targetSideType: TargetSideType, s: String) {
        kind = 3
        primary = targetSideType
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so "I" never becomes
        // a dotless "ı".
        secondary = s.lowercase(Locale.ENGLISH)
    }

    constructor(acm: n_2?, context: Context) {
        kind = 27
        primary = acm
        secondary = context
    }

    constructor(
        listener: BannerAdShowListener?,
        appLifecycleTrackerService: u_2,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
        helper: G_2?,
        secondHelper: G_2?,
        adType: AdFormatType,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2
    ) {
        kind = 28
        primary = ListenerFactory.createBannerListener(
            listener, appLifecycleTrackerService, customUserEventBuilderService, helper, secondHelper, adType,
            metricsRecorder, null, 1632
        )
        secondary = listener
    }

    constructor(imageView: ImageView?, otherImageView: ImageView?, view: CustomPullView?) {
        kind = 4
        primary = imageView
        secondary = otherImageView
    }

    constructor(gf: GaloisField) {
        kind = 10
        primary = gf
        val generators = ArrayList<GaloisPoly>()
        secondary = generators
        // Seeds generators[0] with the constant polynomial 1, so that index d always holds the
        // degree-d generator.
        generators.add(GaloisPoly(gf, intArrayOf(1)))
    }

    constructor(i: Int, weakCache: WeakCache?) {
        kind = 19
        primary = weakCache
        // Strong LRU cache of size i in secondary, with the weak cache in primary as the fallback
        // for oversized entries.
        secondary = StrongLruCache(i, this)
    }

    constructor(adjuster: ClockAdjuster?) {
        kind = 8
        primary = adjuster
        secondary = ByteReader()
    }

    constructor(i: Int) {
        kind = 21
        val callbackThreads = ThreadSupplier(i, 0)
        val queueingThreads = ThreadSupplier(i, 1)
        primary = callbackThreads
        secondary = queueingThreads
    }

    /**
     * Kind 12 keeps the given context. Other kinds keep only its application context, not the
     * passed context itself.
     */
    constructor(context: Context, i: Int) {
        kind = i
        when (i) {
            12 -> {
                primary = context
                secondary = null
            }
            14 -> {
                val factory = NetworkSourceFactory(4)
                primary = context.applicationContext
                secondary = factory
            }
            else -> {
                val factory = NetworkSourceFactory(1)
                primary = context.applicationContext
                secondary = factory
            }
        }
    }

    /**
     * The byte only selects this overload. Kind 7 is the WebVTT parser state, kind 15 is the
     * decoder registry, and any other kind gets two empty lists.
     */
    constructor(b: Byte, i: Int) {
        kind = i
        when (i) {
            7 -> {
                primary = ByteReader()
                secondary = CssParser()
            }
            15 -> {
                primary = ArrayList<String>()
                secondary = HashMap<String, MutableList<Any?>>()
            }
            else -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
        }
    }

    constructor(sources: SourceList?, c: IntArray?) {
        kind = 13
        primary = ImmutableLists.copyOf(sources)
        secondary = c
    }

    constructor(extractor: TransportExtractor?) {
        kind = 18
        secondary = extractor
        // A 4-byte scratch buffer that holds one program entry at a time.
        primary = BitReader(ByteArray(4), 4, 6, 0.toShort())
    }

*/
    /**
     * Kind 2: the unlock dialog's 1 s timer (ProgressDialogFragment) redraws its status, so the
     * "watch" line appears once the rewarded video has loaded.
     */
    override fun refreshBanner() {
        (secondary as ProgressDialogFragment).updateStatus(primary as Context)
    }

    /**
     * Only wallpaper and control items are logged and forwarded. For example, a LIVE_WALLPAPER
     * click logs "A_Li_List_Item_onClick" with the item under "wallpaper_key". Other content types
     * do nothing.
     */
    fun onItemClicked(brief: SourceBrief, type: ContentType, i: Int) {
        when (type) {
            ContentType.LIVE_WALLPAPER, ContentType.CONTROL, ContentType.STILL_WALLPAPER -> {
                val listName = when (type) {
                    ContentType.LIVE_WALLPAPER -> "A_Li_List"
                    ContentType.CONTROL -> "A_CONTROL_LIST"
                    else -> "A_Wa_List"
                }

                val bundle = Bundle()
                var key = "wallpaper_key"
                val category = "category_key"
                val categoryValue = "search"

                if (type == ContentType.CONTROL) key = "control_key"

                bundle.putString(key, brief.key)
                bundle.putString(category, categoryValue)
                EventLogger.log(bundle, listName + "_Item_onClick")
                // The click is logged before the handler runs, so it is recorded even if handling
                // fails.
                val activity = (secondary as FragmentActivity)
                (primary as CardClickHandler).handleCardClick(activity, brief, type, i)
            }
            else -> return
        }
    }

/* SDK roles (methods of the other kinds):
    /**
     * Track types in primary and outputs in secondary are matched by index, and the first matching
     * type wins. An unknown type gets a DiscardingSink, so its samples are dropped instead of
     * failing the load.
     */
    fun getTrackOutput(i: Int): TrackSink {
        var index = 0
        while (index < (primary as IntArray).size) {
            if (i == (primary as IntArray)[index]) {
                return (secondary as Array<SampleQueueOutput>)[index]
            }
            index++
        }
        LegacyLog.warn("BaseMediaChunkOutput", "Unmatched track of type: ".plus(i))
        return DiscardingSink()
    }

    override fun createSeekMap(i: Int, i2: Int, bytes: ByteArray): CueResult = ParserDefaults.parseToResult(this, bytes, i2)

    override fun b() {
        (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2?)?.b()
    }

    /**
     * Levels 40 and above clear the cache. Levels 10 to 19 halve it, so an 8 MB cache is trimmed
     * to 4 MB. Other levels leave it alone.
     */
    override fun onTrimMemory(i: Int) {
        val cache = secondary as StrongLruCache

        cache.run {
            when {
                i >= 40 -> evictAll()
                i in 10..19 -> trimToSize(size() / 2)
            }
        }
    }

    /**
     * Wrapping an empty array discards any leftover bytes from the previous stream.
     */
    override fun resetBuffer() {
        val empty = Platform.emptyBytes
        val buffer = secondary as ByteReader
        buffer.wrap(empty, empty.size)
    }

    override fun createDataSource(): Source {
        val base = (secondary as NetworkSourceFactory).createDataSource()
        return ContextSource(primary as Context, base)
    }

    override fun createDataSourceCompat(): LegacySource {
        val base = (secondary as NetworkSourceFactory).createDataSourceCompat()
        return ContextLegacySource(primary as Context, base)
    }

    /**
     * Reads one WebVTT document from data[offset, offset + length). Blocks are classified by their
     * first line. Cues are collected until the input ends, and only then emitted together.
     */
    override fun parseWebVtt(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: ValueConsumer) {
        val reader = primary as ByteReader
        // The limit is offset + length, not length, because the read position starts at offset.
        reader.wrap(data, offset + length)
        reader.setPosition(offset)
        val styles = ArrayList<CssStyle>()
        try {
            WebvttHeader.validate(reader)
        } catch (e: ContentParseException) {
            // A bad header is reported as IllegalArgumentException, so callers see a single
            // exception type for malformed input.
            throw IllegalArgumentException(e)
        }
        // Skip the rest of the header block
        while (!TextUtils.isEmpty(reader.readLine(Encodings.DEFAULT))) {
        }
        val cues = ArrayList<CueEntry>()
        while (true) {
            var blockStart = 0
            // 0: end of input, 1: comment, 2: style block, 3: cue
            var blockType = -1
            while (blockType == -1) {
                blockStart = reader.position
                val line = reader.readLine(Encodings.DEFAULT)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }

            // Rewinds to the block's first line so that each handler reads the block from its
            // start.
            reader.setPosition(blockStart)
            when (blockType) {
                0 -> {
                    CommonUtils.emitCuesBetween(CueList(cues, 1), options, output)
                    return
                }
                1 -> {
                    while (!TextUtils.isEmpty(reader.readLine(Encodings.DEFAULT))) {
                    }
                }
                2 -> {
                    // Styles must come before any cue, because each cue is parsed against the
                    // styles seen so far.
                    if (!cues.isEmpty()) {
                        throw IllegalArgumentException("A style block was found after the first cue.")
                    }
                    reader.readLine(Encodings.DEFAULT)
                    val cssParser = secondary as CssParser
                    val builder = cssParser.builder
                    builder.setLength(0)
                    val styleStart = reader.position
                    while (!TextUtils.isEmpty(reader.readLine(Encodings.DEFAULT))) {
                    }
                    val styleData = reader.data
                    val styleEnd = reader.position
                    val cssBuffer = cssParser.buffer
                    cssBuffer.wrap(styleData, styleEnd)
                    cssBuffer.setPosition(styleStart)
                    val parsedStyles = ArrayList<CssStyle>()
                    while (true) {
                        CssParser.skipWhitespaceAndComments(cssBuffer)
                        var selector: String? = null
                        // Only rules whose selector begins with "::cue" are read. Any other rule
                        // ends the style parsing of this block.
                        if (cssBuffer.bytesLeft() >= 5 && "::cue" == cssBuffer.readString(5, Encodings.DEFAULT)) {
                            val selectorStart = cssBuffer.position
                            val token = CssParser.nextToken(cssBuffer, builder)
                            if (token != null) {
                                if ("{" == token) {
                                    cssBuffer.setPosition(selectorStart)
                                    // A bare "::cue {" yields the empty selector, and a style with
                                    // an empty selector keeps all its target fields empty.
                                    selector = ""
                                } else {
                                    if ("(" == token) {
                                        // Read up to and including the closing parenthesis
                                        var pos = cssBuffer.position
                                        val limit = cssBuffer.limit
                                        var closed = false
                                        while (pos < limit && !closed) {
                                            closed = cssBuffer.data[pos].toInt().toChar() == ')'
                                            pos++
                                        }
                                        // Takes the text between "(" and the first ")", without
                                        // the ")". The ")" is then expected as the next token.
                                        selector = cssBuffer.readString(pos - 1 - cssBuffer.position, Encodings.DEFAULT)
                                            .trim { it <= ' ' }
                                    }
                                    if (")" != CssParser.nextToken(cssBuffer, builder)) {
                                        selector = null
                                    }
                                }
                            }
                        }
                        // A missing "{" ends parsing of this block's remaining rules. Styles
                        // already completed are kept.
                        if (selector == null || "{" != CssParser.nextToken(cssBuffer, builder)) {
                            break
                        }
                        val style = CssStyle()
                        style.targetId = ""
                        style.targetTag = ""
                        style.targetClasses = Collections.emptySet<String>()
                        style.targetVoice = ""
                        style.fontFamily = null
                        style.hasFontColor = false
                        style.hasBackgroundColor = false
                        style.strikeStyle = -1
                        style.underline = -1
                        style.bold = -1
                        style.italic = -1
                        style.fontSizeUnit = -1
                        style.rubyPosition = -1
                        style.combineUpright = false
                        // For example, "c#id.a.b" gives tag "c", id "id" and classes {a, b}. A
                        // "[...]" suffix is matched as a voice and then cut off before this split.
                        if ("" != selector) {
                            var target: String = selector
                            val bracketIndex = target.indexOf('[')
                            if (bracketIndex != -1) {
                                val matcher = CssParser.voicePattern.matcher(target.substring(bracketIndex))
                                if (matcher.matches()) {
                                    style.targetVoice = matcher.group(1)!!
                                }
                                target = target.substring(0, bracketIndex)
                            }
                            val parts = target.split("\\.".toRegex()).toTypedArray()
                            val tagAndId = parts[0]
                            val hashIndex = tagAndId.indexOf('#')
                            if (hashIndex != -1) {
                                style.targetTag = tagAndId.substring(0, hashIndex)
                                style.targetId = tagAndId.substring(hashIndex + 1)
                            } else {
                                style.targetTag = tagAndId
                            }
                            if (parts.size > 1) {
                                val partCount = parts.size
                                Diagnostics.checkArgument(partCount <= parts.size)
                                val classes = Arrays.copyOfRange(parts, 1, partCount)
                                style.targetClasses = HashSet(Arrays.asList(*classes))
                            }
                        }
                        var blockEnded = false
                        var token: String? = null
                        while (!blockEnded) {
                            val tokenStart = cssBuffer.position
                            token = CssParser.nextToken(cssBuffer, builder)
                            // A null token means the style data ran out before "}".
                            blockEnded = token == null || "}" == token
                            if (!blockEnded) {
                                cssBuffer.setPosition(tokenStart)
                                CssParser.skipWhitespaceAndComments(cssBuffer)
                                val property = CssParser.parseIdentifier(cssBuffer, builder)
                                if ("" != property && ":" == CssParser.nextToken(cssBuffer, builder)) {
                                    CssParser.skipWhitespaceAndComments(cssBuffer)
                                    val valueBuilder = StringBuilder()
                                    var value: String? = null
                                    while (true) {
                                        val valueStart = cssBuffer.position
                                        val part = CssParser.nextToken(cssBuffer, builder) ?: break
                                        // A "}" or ";" is not consumed here, so the checks below
                                        // can see how the declaration ended.
                                        if ("}" == part || ";" == part) {
                                            cssBuffer.setPosition(valueStart)
                                            value = valueBuilder.toString()
                                            break
                                        }
                                        valueBuilder.append(part)
                                    }
                                    if (value != null && "" != value) {
                                        val endStart = cssBuffer.position
                                        val end = CssParser.nextToken(cssBuffer, builder)
                                        var declarationEnded = true
                                        // A declaration followed by anything other than ";" or "}"
                                        // is dropped. A "}" is pushed back so the outer loop
                                        // closes the rule.
                                        if (";" != end) {
                                            if ("}" != end) {
                                                declarationEnded = false
                                            } else {
                                                cssBuffer.setPosition(endStart)
                                            }
                                        }
                                        if (declarationEnded) {
                                            if ("color" == property) {
                                                style.fontColor = CssColors.parse(value, true)
                                                style.hasFontColor = true
                                            } else if ("background-color" == property) {
                                                style.backgroundColor = CssColors.parse(value, true)
                                                style.hasBackgroundColor = true
                                            } else if ("ruby-position" == property) {
                                                if ("over" == value) {
                                                    style.rubyPosition = 1
                                                } else if ("under" == value) {
                                                    style.rubyPosition = 2
                                                }
                                            } else if ("text-combine-upright" == property) {
                                                style.combineUpright = "all" == value || value.startsWith("digits")
                                            } else if ("text-decoration" == property) {
                                                if ("underline" == value) {
                                                    style.underline = 1
                                                }
                                            } else if ("font-family" == property) {
                                                style.fontFamily = AsciiText.toLowerCase(value)
                                            } else if ("font-weight" == property) {
                                                if ("bold" == value) {
                                                    style.bold = 1
                                                }
                                            } else if ("font-style" == property) {
                                                if ("italic" == value) {
                                                    style.italic = 1
                                                }
                                            } else if ("font-size" == property) {
                                                val lowered = AsciiText.toLowerCase(value)
                                                val matcher = CssParser.fontSizePattern.matcher(lowered)
                                                if (matcher.matches()) {
                                                    // For example, "1.5em" sets unit 2 and size 1.5,
                                                    // "50%" sets unit 3, and "12px" sets unit 1.
                                                    when (matcher.group(2)!!) {
                                                        "%" -> style.fontSizeUnit = 3
                                                        "em" -> style.fontSizeUnit = 2
                                                        "px" -> style.fontSizeUnit = 1
                                                        else -> throw IllegalStateException()
                                                    }

                                                    style.fontSize = matcher.group(1)!!.toFloat()
                                                } else {
                                                    Diagnostics.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A rule cut off at the end of the style data never sees "}" and is not
                        // added.
                        if ("}" == token) {
                            parsedStyles.add(style)
                        }
                    }
                    styles.addAll(parsedStyles)
                }
                3 -> {
                    val charset = Encodings.DEFAULT
                    val line = reader.readLine(charset)
                    val cue: CueEntry?
                    if (line == null) {
                        cue = null
                    } else {
                        val headerPattern = CueBlockParser.cueHeaderPattern
                        val matcher = headerPattern.matcher(line)
                        if (matcher.matches()) {
                            cue = CueBlockParser.parseCue(null, matcher, reader, styles)
                        } else {
                            // The first line may be a cue identifier
                            val next = reader.readLine(charset)
                            if (next != null) {
                                val nextMatcher = headerPattern.matcher(next)
                                cue = if (nextMatcher.matches()) {
                                    CueBlockParser.parseCue(line.trim { it <= ' ' }, nextMatcher, reader, styles)
                                } else {
                                    // A block whose first two lines both fail to match the timing
                                    // pattern produces no cue.
                                    null
                                }
                            } else {
                                cue = null
                            }
                        }
                    }
                    if (cue != null) {
                        cues.add(cue)
                    }
                }
            }
        }
    }

    override fun removeTask(task: DownloadTask) {
        AdFlowController.removeTask(primary as AdFlowController, task)
    }

    fun clearReferences() {
        primary = null
        secondary = null
    }

    override fun j(internalShowError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        val renderer = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2
        renderer.j(internalShowError)
        // The ad in secondary is destroyed only after the error has been passed on.
        val ad = secondary as w_2
        ad.destroy()
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (primary as p0_2).onAdHidden(molocoAd)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (primary as p0_2).onAdShowSuccess(molocoAd)
    }

    override fun consumeTransportPackets(data: LegacyByteReader) {
        // Only the first section of a program association table is handled
        if (data.readUnsignedByte() != 0 || (data.readUnsignedByte() and 128) == 0) {
            return
        }
        data.skipBytes(6)
        // Each program entry is 4 bytes: a 16-bit program number, 3 reserved bits and a 13-bit
        // PID.
        val programCount = data.bytesLeft() / 4
        var index = 0
        while (index < programCount) {
            val bits = primary as BitReader
            data.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Entries with program number 0 get no section reader; their 13 bits are skipped.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                val extractor = secondary as TransportExtractor
                // A PID is registered only once, so a repeated table neither replaces its reader
                // nor counts it twice in remainingPmts.
                if (extractor.payloadReaders.get(pid) == null) {
                    extractor.payloadReaders.put(pid, SectionReaderWrapper(PmtSectionReader(extractor, pid)))
                    extractor.remainingPmts++
                }
            }
            index++
        }
        val extractor = secondary as TransportExtractor
        // Outside mode 2, the reader at PID 0 is dropped after the first table, so later tables
        // are ignored.
        if (extractor.mode == 2) {
            return
        }
        extractor.payloadReaders.remove(0)
    }

    fun checkNetworkStatePermission(context: Context): Boolean {
        if (secondary == null) {
            // Checked only on the first call; the cached Boolean is returned afterwards, even for
            // a different context. A value of 0 means the permission is granted.
            secondary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        // The hint is only written when the tag is loggable at DEBUG level.
        if (!(secondary as Boolean) && Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return secondary as Boolean
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (primary as p0_2).onAdClicked(molocoAd)
    }

    fun checkWakeLockPermission(context: Context): Boolean {
        if (primary == null) {
            // Same caching as checkNetworkStatePermission, but the result is stored in primary.
            primary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(primary as Boolean) && Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return primary as Boolean
    }

    fun createMarkerFile() {
        val name = primary as String
        try {
            val bundle = secondary as ConfigBundle
            // createNewFile returns false if the file exists, so creating the marker twice is not
            // an error. An IOException is logged, not thrown.
            File(bundle.value as File?, name).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + name, e)
        }
    }

    @Throws(IOException::class)
    override fun createCodec(config: CodecConfig): PipelineAdapter {
        val name = config.codecInfo.name
        var adapter: PipelineAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:" + name)
            val newCodec = MediaCodec.createByCodecName(name)
            codec = newCodec
            val format = config.format
            val sdkInt = Platform.sdkInt
            val enqueuer: BufferEnqueuer
            val flags: Int
            // Below API 34, and for non-video formats on API 34, input is queued through a
            // dedicated queueing thread with flags 0. Otherwise CodecQueue is used with flags 4.
            if (sdkInt < 34 || sdkInt < 35 && !MimeHelper.isVideo(format.m)) {
                enqueuer = SyncBufferEnqueuer(newCodec, (secondary as ThreadSupplier).get() as HandlerThread)
                flags = 0
            } else {
                enqueuer = CodecQueue(newCodec, 21)
                flags = 4
            }
            val created = PipelineAdapter(newCodec, (primary as ThreadSupplier).get() as HandlerThread, enqueuer)
            adapter = created
            Trace.endSection()
            PipelineAdapter.configure(created, config.mediaFormat, config.surface, config.crypto, flags)
            return created
        } catch (e: Exception) {
            // Once the adapter exists it owns the codec, so only the adapter is released. Before
            // that, the bare codec is released instead.
            val current = adapter
            if (current == null) {
                codec?.release()
            } else {
                current.release()
            }
            throw e
        }
    }

    override fun reset() {}

    @Throws(IOException::class)
    override fun createAdapter(bundle: ConfigBundle): AsyncAdapter {
        val details = bundle.info as CodecDetails
        val name = details.name
        var created: AsyncAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:" + name)
            val newCodec = MediaCodec.createByCodecName(name)
            codec = newCodec
            val queue = BufferQueue(newCodec, (secondary as ThreadSupplier).get() as HandlerThread)
            val thread = (primary as ThreadSupplier).get() as HandlerThread
            val listener = bundle.listener as com.facebook.applinks.a_2?
            val adapter = AsyncAdapter()
            adapter.codec = newCodec
            adapter.callback = CallbackHandler(thread, 1)
            adapter.enqueuer = queue
            adapter.listener = listener
            adapter.state = 0
            created = adapter
            Trace.endSection()
            val surface = bundle.surface as Surface?
            // Configure with a detached surface when no output surface is given
            val flags = if (surface == null && details.detachedSurfaceSupported && LegacyUtil.sdkInt >= 35) 8 else 0
            AsyncAdapter.configure(adapter, bundle.value as MediaFormat?, surface, bundle.crypto as MediaCrypto?, flags)
            return adapter
        } catch (e: Exception) {
            // Same release rule as createCodec: release the adapter if it was built, else the bare
            // codec.
            val current = created
            if (current == null) {
                codec?.release()
            } else {
                current.release()
            }
            throw e
        }
    }

    override fun getFromMemoryCache(key: MemoryCache.Key): CacheValue? {
        // Only the strong cache is consulted here.
        val entry = (secondary as StrongLruCache).get(key) as CachedBitmap?
        if (entry != null) {
            return CacheValue(entry.bitmap, entry.extras)
        }
        return null
    }

    override fun onVideoReady(task: DownloadTask, videoFileUri: Uri, vastRequest: VastRequest) {
        val adFlowController = primary as AdFlowController
        val state = adFlowController.state as VideoAdState
        // The state gets the request and file before prepareVideo runs, so preparation sees the
        // new video.
        state.vastRequest = vastRequest
        state.videoUri = videoFileUri
        AdFlowController.prepareVideo(adFlowController, secondary as Context, videoFileUri)
        (adFlowController.tasks as CopyOnWriteArrayList<Any?>).remove(task)
        adFlowController.processNext()
    }

    override fun putInMemoryCache(key: MemoryCache.Key, bitmap: Bitmap, map: Map<*, *>) {
        val size = com.facebook.appevents.j.A(bitmap)
        val cache = secondary as StrongLruCache
        // A bitmap larger than the whole strong cache goes only to the weak cache. Removing the
        // key first stops an older strong entry from being returned for it.
        if (size <= cache.maxSize()) {
            val entry = CachedBitmap(bitmap, map, size)
            cache.put(key, entry)
        } else {
            cache.remove(key)
            val weakCache = primary as WeakCache
            weakCache.put(key, bitmap, map, size)
        }
    }

    override fun u(internalError: com.moloco.sdk.internal.s_2) {
        (primary as p0_2).u(internalError)
    }

    override fun restoreSession() {
        val context = primary as Context
        // Nothing happens unless the settings are enabled.
        if (AdManagerCompanion.get(context).settings.isEnabled()) {
            val controller = secondary as ControlPanelController
            controller.bind(context)
            // The adapter can still be null after bind, in which case nothing is started.
            val adapter = controller.adapter
            if (adapter != null) {
                adapter.start()
            }
        }
    }

    override fun a() {
        when (kind) {
            27 -> {
                val set = LinkedHashSet<Nothing>()
                val networkType = v_2.CONNECTED
                // Below API 24 no trigger set is passed.
                val triggers: Set<Nothing> = if (Build.VERSION.SDK_INT >= 24) set.toSet() else emptySet()
                val constraints = androidx.work.e_2(networkType, false, false, false, false, -1L, -1L, triggers)
                val acm = primary as n_2
                val url = acm.b
                val metadata = acm.d as Map<*, *>
                // Keys missing from the metadata are stored with null values.
                val map = mapOf(
                    Pair("url", url),
                    Pair("AppKey", metadata["AppKey"]),
                    Pair("AppBundle", metadata["AppBundle"]),
                    Pair("AppVersion", metadata["AppVersion"]),
                    Pair("OS", metadata["OS"]),
                    Pair("osv", metadata["osv"]),
                    Pair("SdkVersion", metadata["SdkVersion"]),
                    Pair("Mediator", metadata["Mediator"])
                )
                var data: androidx.work.j?
                try {
                    val pairs = ArrayList<Pair<String, Any?>>(map.size)
                    for (entry in map.entries) {
                        pairs.add(Pair(entry.key, entry.value))
                    }
                    val pairArray = pairs.toTypedArray()
                    val pairCopy = Arrays.copyOf(pairArray, pairArray.size)
                    val dataBuilder = androidx.work.i_2()
                    for (pair in pairCopy) {
                        dataBuilder.b(pair.second, pair.first)
                    }
                    data = dataBuilder.a()
                } catch (e: Exception) {
                    Log.e("DBPeriodicRequest", e.message + ". Data: " + map)
                    data = null
                }
                // If the input data could not be built, the failure is logged and no work is
                // scheduled.
                if (data != null) {
                    val requestBuilder = RequestBuilder(DBRequestWorker::class.java)
                    val spec = requestBuilder.spec as RequestSpec
                    spec.constraints = constraints
                    spec.input = data
                    requestBuilder.setBackoff(androidx.work.a_2.EXPONENTIAL, TimeUnit.MILLISECONDS)
                    val request = requestBuilder.build()
                    // One request for DBRequestWorker, gated on a connected network, with
                    // exponential backoff.
                    WorkScheduler.getInstance(secondary as Context).enqueue(request)
                }
                return
            }
            28 -> {
                (primary as p0_2).a()
                return
            }
            else -> {
                MolocoLogger.info("TemplateFullscreenAd", "Skip button shown, triggering listener callback")
                val renderer = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2?
                renderer?.a()
                return
            }
        }
    }

    companion object {
        @JvmField
        var instance: MultiRoleHolder? = null

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(s: ImageDecoder.Source, i: Int, i2: Int, options: DecodeOptions): AnimatedResource {
            val drawable = ImageDecoder.decodeDrawable(s, HeaderListener(i, i2, options))
            // A still image decoded through this path is rejected with IOException instead of
            // being wrapped.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: ".plus(drawable))
            }
            return AnimatedResource(drawable, 2)
        }

        /**
         * Lazily creates one shared holder with both payloads null. Synchronized so concurrent
         * first calls create only one.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MultiRoleHolder {
            if (instance == null) {
                val holder = MultiRoleHolder(0, '\u0000')
                holder.primary = null
                holder.secondary = null
                instance = holder
            }
            return instance!!
        }
    }

    fun scheduleOnHandler(payload: EventPayload) {
        synchronized(payload) {}
        val handler = primary as Handler?
        if (handler != null) {
            // With no handler in primary, the payload is silently dropped.
            handler.post(TaskRunnable(24, this, payload))
        }
    }

    /**
     * Computes ecBytes check symbols over the leading data symbols of toEncode and writes them
     * into its tail, in place. For example, with size 10 and ecBytes 4, symbols 0..5 are encoded
     * and 6..9 are overwritten. ecBytes of 0, or an array no longer than ecBytes, throws
     * IllegalArgumentException.
     */
    fun computeErrorCorrection(ecBytes: Int, toEncode: IntArray) {
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }

        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }

        val generators = secondary as ArrayList<GaloisPoly>
        val cachedCount = generators.size
        val gf = primary as GaloisField
        if (ecBytes >= cachedCount) {
            // Extend the cached generator polynomials up to the requested degree
            var lastGenerator = com.mbridge.msdk.config.component.common.express.node.k_2.s(1, generators) as GaloisPoly
            var degree = generators.size
            while (degree <= ecBytes) {
                // Each new generator is the previous one times (x + expTable[degree - 1 +
                // generatorBase]). After the loop, generators[d] has degree d for every d up to
                // ecBytes, so later calls reuse the cache.
                var factor = IntArray(2)
                factor[0] = 1
                factor[1] = gf.expTable[degree - 1 + gf.generatorBase]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }

                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val trimmedLength = 2 - firstNonZero
                        val trimmed = IntArray(trimmedLength)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmedLength)
                        factor = trimmed
                    }
                }

                val lastField = lastGenerator.field
                if (lastField != gf) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val lastCoefficients = lastGenerator.coefficients
                if (lastCoefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = lastField.zero
                } else {
                    val product = IntArray(lastCoefficients.size + factor.size - 1)
                    for (a in lastCoefficients.indices) {
                        val coefficient = lastCoefficients[a]
                        for (b in factor.indices) {
                            // Addition in this field is XOR, so each product term is folded into
                            // the running coefficient with xor.
                            product[a + b] = product[a + b] xor lastField.multiply(coefficient, factor[b])
                        }
                    }
                    lastGenerator = GaloisPoly(lastField, product)
                }
                generators.add(lastGenerator)
                degree++
            }
        }

        val generator = generators[ecBytes]
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }

            if (firstNonZero == dataBytes) {
                infoCoefficients = intArrayOf(0)
            } else {
                val trimmedLength = dataBytes - firstNonZero
                val trimmed = IntArray(trimmedLength)
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedLength)
                infoCoefficients = trimmed
            }
        }

        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = infoCoefficients.size
        // Coefficients are stored highest degree first, so appending ecBytes zeros multiplies the
        // data polynomial by x^ecBytes. This leaves room for the remainder.
        val shifted = IntArray(infoLength + ecBytes)
        for (k in 0 until infoLength) {
            shifted[k] = gf.multiply(infoCoefficients[k], 1)
        }

        var remainder = GaloisPoly(gf, shifted)
        if (gf != generator.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val generatorCoefficients = generator.coefficients
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.degree()
        val leadingCoefficient = generatorCoefficients[(generatorCoefficients.size - 1) - generatorDegree]
        if (leadingCoefficient == 0) {
            throw ArithmeticException()
        }
        // Multiplicative inverse of the generator's leading coefficient
        val logValue = gf.logTable[leadingCoefficient]
        // The multiplicative group has size - 1 elements, so expTable[size - 1 - log] is the
        // inverse. For example, with size 256 and log 3 this reads expTable[252], because 3 + 252
        // = 255.
        val inverseIndex = gf.size - logValue - 1
        val inverse = gf.expTable[inverseIndex]
        var quotient = gf.zero
        val zero = quotient
        // Long division: each pass cancels the remainder's leading term by subtracting scale *
        // x^degreeDifference * generator. It stops once the remainder's degree is below the
        // generator's.
        while (remainder.degree() >= generator.degree()) {
            val remainderCoefficients = remainder.coefficients
            // A leading coefficient of 0 marks the zero polynomial, since nonzero polynomials are
            // kept trimmed of leading zeros, so no further division is possible.
            if (remainderCoefficients[0] == 0) {
                break
            }
            val degreeDifference = remainder.degree() - generator.degree()
            val remainderDegree = remainder.degree()
            val scale = gf.multiply(remainderCoefficients[(remainderCoefficients.size - 1) - remainderDegree], inverse)
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val generatorField = generator.field
            val term = if (scale == 0) {
                generatorField.zero
            } else {
                val termLength = generatorCoefficients.size
                val termCoefficients = IntArray(termLength + degreeDifference)
                for (k in 0 until termLength) {
                    termCoefficients[k] = generatorField.multiply(generatorCoefficients[k], scale)
                }

                GaloisPoly(generatorField, termCoefficients)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial = if (scale == 0) {
                zero
            } else {
                val monomialCoefficients = IntArray(degreeDifference + 1)
                monomialCoefficients[0] = scale
                GaloisPoly(gf, monomialCoefficients)
            }

            quotient = quotient.addOrSubtract(monomial)
            remainder = remainder.addOrSubtract(term)
        }

        val resultCoefficients = arrayOf(quotient, remainder)[1].coefficients
        // The remainder can be shorter than ecBytes when its high coefficients vanished, so it is
        // right-aligned behind zeros. For example, with ecBytes 4 and a 2-term remainder, slots
        // dataBytes and dataBytes + 1 get 0 and the remainder fills the last two.
        val zeroCount = ecBytes - resultCoefficients.size
        for (k in 0 until zeroCount) {
            toEncode[dataBytes + k] = 0
        }

        System.arraycopy(resultCoefficients, 0, toEncode, dataBytes + zeroCount, resultCoefficients.size)
    }

    /**
     * Names keep their first insertion order in primary; the entry list for each name is created
     * on first use and is shared with the caller.
     */
    @Synchronized
    fun getOrAddEntries(s: String): MutableList<Any?> {
        if (!(primary as ArrayList<String>).contains(s)) {
            (primary as ArrayList<String>).add(s)
        }
        var list = (secondary as HashMap<String, MutableList<Any?>>)[s]
        if (list == null) {
            list = ArrayList()
            (secondary as HashMap<String, MutableList<Any?>>)[s] = list
        }
        return list
    }

    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        // Names are visited in registration order, so classes from earlier names come first. Each
        // class appears only once.
        for (s in primary as ArrayList<String>) {
            val entries = (secondary as HashMap<String, List<DecoderEntry>>)[s] ?: continue
            for (entry in entries) {
                // An entry fits when it accepts a supertype of dataClass and produces a subtype of
                // resourceClass.
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) &&
                    !result.contains(entry.resourceClass)
                ) {
                    result.add(entry.resourceClass)
                }
            }
        }
        return result
    }

    override fun onStreamFinished(adjuster: LegacyTimestampAdjuster, output: ExtractorSink, idGenerator: IdGenerator) {
    }

    /**
     * Scans at most 20000 bytes from the current position for pack headers. It returns the first
     * pack whose adjusted SCR lands near or past targetTimestamp. If every timestamp found is
     * below the target, it returns the end of the last pack with the latest timestamp (type -2).
     * If none was found at all, it returns noResult.
     */
    override fun findSyncPosition(input: InputReader, targetTimestamp: Long): SearchResult {
        val position = input.position
        // Near the end of the input, the window shrinks to the bytes that remain.
        val length = Math.min(20000L, input.length - position).toInt()

        val buffer = secondary as ByteReader
        buffer.reset(length)
        input.peekFully(buffer.data, 0, length, false)
        var lastPackEnd = -1
        var lastTimestampOffset = -1
        var lastTimestamp = -9223372036854775807L
        while (buffer.bytesLeft() >= 4) {
            // 442 is the pack start code
            if (PsBytes.readIntAt(buffer.position, buffer.data) != 442) {
                buffer.skipBytes(1)
                continue
            }

            buffer.skipBytes(4)
            val scr = ScrReader.readScr(buffer)
            if (scr != -9223372036854775807L) {
                val adjusted = (primary as ClockAdjuster).adjust(scr)
                if (adjusted > targetTimestamp) {
                    // The very first timestamp already exceeds the target, so the adjusted time is
                    // reported with no byte offset. Otherwise the search goes back to the previous
                    // pack's offset.
                    return if (lastTimestamp == -9223372036854775807L) {
                        SearchResult(-1, adjusted, position)
                    } else {
                        SearchResult(0, -9223372036854775807L, position + lastTimestampOffset)
                    }
                }

                // A pack counts as a hit when the target is less than 100000 after its time. For
                // example, an adjusted value of 5000000 matches targets up to 5099999.
                if (100000L + adjusted > targetTimestamp) {
                    return SearchResult(0, -9223372036854775807L, position + buffer.position)
                }

                lastTimestampOffset = buffer.position
                lastTimestamp = adjusted
            }
            val limit = buffer.limit
            // Skip the rest of the pack: header, optional system header and PES packets
            run skipPack@{
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skipBytes(9)
                // Only the low 3 bits give the stuffing length, so 0 to 7 bytes are skipped here.
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < stuffingLength) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skipBytes(stuffingLength)
                if (buffer.bytesLeft() < 4) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                // 443 is the system header start code
                if (PsBytes.readIntAt(buffer.position, buffer.data) == 443) {
                    buffer.skipBytes(4)
                    val headerLength = buffer.readUnsignedShort()
                    if (buffer.bytesLeft() < headerLength) {
                        buffer.setPosition(limit)
                        return@skipPack
                    }
                    buffer.skipBytes(headerLength)
                }
                while (buffer.bytesLeft() >= 4) {
                    val nextStartCode = PsBytes.readIntAt(buffer.position, buffer.data)
                    // The PES skip stops at the next pack, at 441, or at any word without the
                    // 0x000001 prefix, because only PES packets carry a length to jump over.
                    if (nextStartCode == 442 || nextStartCode == 441 || (nextStartCode ushr 8) != 1) {
                        break
                    }
                    buffer.skipBytes(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    val packetLength = buffer.readUnsignedShort()
                    // Clamping to the limit keeps a packet length that runs past the window from
                    // moving the position out of range.
                    buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                }
            }
            // A pack truncated by the window still moves lastPackEnd to the limit, so the -2
            // result points no further than the data that was scanned.
            lastPackEnd = buffer.position
        }

        return if (lastTimestamp != -9223372036854775807L) {
            SearchResult(-2, lastTimestamp, position + lastPackEnd)
        } else {
            SearchResult.noResult
        }
    }
*/
}
