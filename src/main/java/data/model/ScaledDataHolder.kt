package data.model

import com.airbnb.lottie.LottieDrawable
/* SDK branch (ExoPlayer/media3 mp4 sample tables, Compose animation specs, ConstraintLayout states, window insets, HTTP data sources, byte matrix): its classes are not in this build.
import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import animation.AnimationVector
import animation.Converters
import animation.Easing
import animation.FloatSpec
import animation.VectorSpec
import app.media.EmojiHolder
import app.media.HomeCenterBinding
import app.sqlite.BoundedDrawable
import bidmp4.BidLeafBox
import bidupstream.BidDataSource
import bidupstream.BidDataSourceFactory
import bidupstream.BidHttpDataSource
import bidutil.BidLog
import bidutil.BidUtil
import bidutil.DataBuffer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
import constraint.ConstraintSnapshot
import constraint.StyleableAttrs
import exo.ExoFormat
import exomp4.ExoLeafAtom
import exomp4.ExoSampleSizeBox
import exoutil.Assertions
import exoutil.ExoByteReader
import exoutil.ExoUtil
import insets.InsetsCompat
import insets.InsetsListener
import mediamp4.MediaLeafAtom
import mediamp4.MediaSampleSizeBox
import mediaupstream.MediaDataSource
import mediaupstream.MediaDataSourceFactory
import mediaupstream.MediaHttpDataSource
import mediautil.MediaByteReader
import mediautil.MediaLog
import mediautil.MediaUtil
import upstream.DataSource
import upstream.DataSourceFactory
import upstream.HttpDataSource
import upstream.RequestProperties
*/

/**
 * What this holder means depends on kind. Each method casts data to the type its kind's
 * constructor stored, so calling it on another kind throws ClassCastException.
 */
class ScaledDataHolder /* SDK branch (see the imports): : SampleSizeBox, DataSourceFactory, MediaDataSourceFactory, BidDataSourceFactory,
    InsetsListener, ExoSampleSizeBox, MediaSampleSizeBox, FloatSpec, VectorSpec */ {
    @JvmField
    val kind: Int
    @JvmField
    var data: Any? = null

    @JvmField
    var start: Int = 0
    @JvmField
    var end: Int = 0

    /* SDK branch (ExoPlayer/media3 mp4 sample tables, Compose animation specs, ConstraintLayout states, window insets, HTTP data sources, byte matrix): its classes are not in this build. Main code constructs kind 2 only (WallpaperViewSetup: the DIY export's frame source).
    constructor(kind: Int) {
        this.kind = kind
        // Kinds 3, 4 and the default keep the 8000 values, which createDataSource* later pass as
        // start and end.
        when (kind) {
            3 -> {
                data = HomeCenterBinding(14)
                start = 8000
                end = 8000
            }
            4 -> {
                data = RequestProperties(1)
                start = 8000
                end = 8000
            }
            5 -> {
                data = arrayOfNulls<ScaledDataHolder>(256)
                start = 0
                end = 0
            }
            8 -> {
                data = DoubleArray(16)
                // -1 / -1 marks an empty buffer for appendValue.
                start = -1
                end = -1
            }
            else -> {
                data = RequestProperties(0)
                start = 8000
                end = 8000
            }
        }
    }
    */

    /** Kind 2, the DIY export's frame source: the drawable at the video's size and its last frame (start). */
    constructor(reader: LottieDrawable) {
        kind = 2
        data = reader
        reader.setBounds(0, 0, 886, 1920)
        start = reader.composition.durationFrames.toInt()
    }

    /* SDK branch (ExoPlayer/media3 mp4 sample tables, Compose animation specs, ConstraintLayout states, window insets, HTTP data sources, byte matrix): its classes are not in this build.
    /**
     * @param context The context.
     * @param parser XML resource parser whose current element's attributes are read.
     */
    constructor(context: Context, parser: XmlResourceParser) {
        kind = 6
        data = ArrayList<Any>()
        // end stays -1 if the parsed element has no attribute at index 1.
        end = -1
        var attributeCount = 0

        // The typed array is read in full before the recycle below, because reading a recycled
        // array is invalid.
        val typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), StyleableAttrs.state)
        attributeCount = typedArray.indexCount

        for (i in 0 until attributeCount) {
            val attr = typedArray.getIndex(i)
            if (attr == 0) {
                // The current field value is the default, so a missing resource keeps the earlier
                // value.
                start = typedArray.getResourceId(attr, start)
            } else if (attr == 1) {
                end = typedArray.getResourceId(attr, end)
                // Throws Resources.NotFoundException if end is not a valid resource id.
                val resType = context.resources.getResourceTypeName(end)
                context.resources.getResourceName(end)

                if ("layout" == resType) {
                    val inflater = LayoutInflater.from(context)
                    // Inflated with a null root only so its constraints can be captured. The view
                    // is not kept.
                    val view = inflater.inflate(end, null)
                    ConstraintSnapshot().capture(view as ConstraintLayout)
                }
            }

        }
        typedArray.recycle()
    }

    /**
     * Kind 7 holds a zero-filled [height] x [width] byte matrix; any other kind keeps [width]
     * and the low three bits of [height], where 0 counts as 8.
     */
    constructor(width: Int, height: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                // Rows are indexed by y and columns by x. start holds the column count and end the
                // row count, which toString relies on.
                data = Array(height) { ByteArray(width) }
                start = width
                end = height
            }
            else -> {
                data = null
                start = width
                // Keeps the low three bits, mapping 0 to 8. For example, 13 gives 5 and 16 gives
                // 8.
                end = if ((height and 7) == 0) 8 else (height and 7)
            }
        }
    }

    constructor(durationMillis: Int, delayMillis: Int, easing: Easing, kind: Int) {
        this.kind = kind
        start = durationMillis
        end = delayMillis
        data =
            when (kind) {
                // Kind 13 wraps a kind-12 holder with the same timing. The AnimationVector methods
                // delegate to this EmojiHolder, so they work only on kind 13.
                13 -> EmojiHolder(ScaledDataHolder(durationMillis, delayMillis, easing, 12))
                else -> easing
            }
    }

    constructor(rows: Int, columns: Int, view: View) {
        kind = 9
        start = rows
        data = view
        end = columns
    }

    constructor(atom: ExoLeafAtom, format: ExoFormat) {
        kind = 10
        val reader = atom.data
        data = reader
        // In a stsz box, offset 12 skips the 8-byte box header and the 4-byte version and flags.
        // Sample size comes next, then sample count.
        reader.setPosition(12)
        var sampleSize: Int = reader.readIntValue()
        if ("audio/raw" == format.mimeType) {
            val defaultSampleSize: Int = ExoUtil.getPcmFrameSize(format.pcmEncoding, format.channelCount)
            // With a frame size of 4, an stsz size of 6 or 0 is replaced by 4.
            if (sampleSize == 0 || sampleSize % defaultSampleSize != 0) {
                // The stsz sample size does not fit the format; use the frame size instead.
                Assertions.warn(
                    /* tag= */ "AtomParsers",
                    /* message= */ "Audio sample size mismatch. stsd sample size: $defaultSampleSize, stsz sample size: $sampleSize"
                )
                sampleSize = defaultSampleSize
            }
        }
        // -1 means there is no fixed size, so readNextSampleSize reads each size from the table.
        start = if (sampleSize == 0) -1 else sampleSize
        end = reader.readIntValue()
    }

    constructor(atom: MediaLeafAtom, format: androidx.media3.common.b_2) {
        kind = 11
        val reader = atom.data
        data = reader
        reader.setPosition(12)
        var sampleSize: Int = reader.readIntValue()
        if ("audio/raw" == format.m) {
            val defaultSampleSize: Int = MediaUtil.getPcmFrameSize(format.C, format.A_3)
            if (sampleSize == 0 || sampleSize % defaultSampleSize != 0) {
                // The stsz sample size does not fit the format; use the frame size instead.
                MediaLog.warn(
                    /* tag= */ "AtomParsers",
                    /* message= */ "Audio sample size mismatch. stsd sample size: $defaultSampleSize, stsz sample size: $sampleSize"
                )
                sampleSize = defaultSampleSize
            }
        }
        start = if (sampleSize == 0) -1 else sampleSize
        end = reader.readIntValue()
    }

    constructor(box: BidLeafBox, format: io.bidmachine.media3.common.b_2) {
        kind = 0
        val reader = box.data
        data = reader
        reader.setPosition(12)
        var sampleSize: Int = reader.readIntValue()
        if ("audio/raw" == format.n) {
            // Frame size here is getBytesPerSample(format.F) * format.D.
            val defaultSampleSize: Int = BidUtil.getBytesPerSample(format.F) * format.D
            if (sampleSize == 0 || sampleSize % defaultSampleSize != 0) {
                // The stsz sample size does not fit the format; use the frame size instead.
                BidLog.warn(
                    /* tag= */ "BoxParsers",
                    /* message= */ "Audio sample size mismatch. stsd sample size: $defaultSampleSize, stsz sample size: $sampleSize"
                )
                sampleSize = defaultSampleSize
            }
        }
        start = if (sampleSize == 0) -1 else sampleSize
        end = reader.readIntValue()
    }

    override fun getFixedSampleSize(): Int {
        return when (kind) {
            0 -> start
            10 -> start
            else -> start
        }
    }

    /**
     * Delegates to the EmojiHolder in data, which holds only for kind 13.
     */
    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        startValue: AnimationVector,
        endValue: AnimationVector,
        startVelocity: AnimationVector,
    ): AnimationVector {
        return (data as EmojiHolder).getVelocityFromNanos(
            playTimeNanos,
            startValue,
            endValue,
            startVelocity
        )
    }

    override fun getEndVelocity(
        startValue: Float,
        endValue: Float,
        startVelocity: Float,
    ): Float {
        return getVelocityFromNanos(
            getDurationNanos(startValue, endValue, startVelocity),
            startValue,
            endValue,
            startVelocity
        )
    }

    override fun createDataSource_2(): DataSource {
        return HttpDataSource(start, end, data as RequestProperties)
    }

    /**
     * start holds the duration and end the delay, as set by the timing constructor. With duration
     * 300, delay 100 and 250 ms played, the time is 150 of 300, giving a fraction of 0.5 before
     * easing. A duration of 0 jumps straight to endValue.
     */
    override fun getValueFromNanos(
        playTimeNanos: Long,
        startValue: Float,
        endValue: Float,
        startVelocity: Float,
    ): Float {
        val playTimeMs = playTimeNanos / 1000000L
        val durationMs = end.toLong()
        val delayMs = start.toLong()
        val playTimeMsPreDelay = playTimeMs - durationMs
        val playTimeMsCapped = playTimeMsPreDelay.coerceIn(0L, delayMs)
        val durationMsCapped = playTimeMsCapped
        var fraction =
            if (delayMs == 0L) 1f else durationMsCapped.toFloat() / delayMs
        fraction = fraction.coerceIn(0f, 1f)
        fraction = (data as Easing).transform(fraction)
        val converter = Converters.floatConverter
        return fraction * endValue + (1 - fraction) * startValue
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        startValue: Float,
        endValue: Float,
        startVelocity: Float,
    ): Float {
        // Finite difference over the last 1 ms, scaled to units per second. At the first moment
        // after the delay it returns startVelocity.
        val playTimeMs = playTimeNanos / 1000000L
        val durationMs = end.toLong()
        val delayMs = start.toLong()
        val playTimeMsPreAndPostDelay = playTimeMs - durationMs
        val playTimeMsPostDelay = playTimeMsPreAndPostDelay.coerceIn(0L, delayMs)
        val playTimeNanosPostDelay = playTimeMsPostDelay * 1000000L
        if (playTimeNanosPostDelay < 0) return 0f
        if (playTimeNanosPostDelay == 0L) return startVelocity
        val t1 = getValueFromNanos(playTimeNanosPostDelay - 1000000, startValue, endValue, startVelocity)
        val t2 = getValueFromNanos(playTimeNanosPostDelay, startValue, endValue, startVelocity)
        return (t2-t1)*1000f // Velocity per second
    }

    override fun getDurationNanos(
        startValue: Float,
        endValue: Float,
        startVelocity: Float,
    ): Long {
        // The total run time is delay plus duration, in nanoseconds.
        return (start + end) * 1000000L
    }

    override fun getEndVelocity(
        startValue: AnimationVector,
        endValue: AnimationVector,
        startVelocity: AnimationVector,
    ): AnimationVector {
        return getVelocityFromNanos(
            getDurationNanos(startValue, endValue, startVelocity),
            startValue,
            endValue,
            startVelocity
        )
    }

    override fun getSampleCount(): Int {
        return when (kind) {
            0 -> end
            10 -> end
            else -> end
        }
    }

    override fun vectorize(converter: a_2): VectorSpec {
        return EmojiHolder(this)
    }

    /**
     * Keeps a window of the latest five values. At five values start advances before the write.
     * For example, start 0, end 4 becomes start 1, end 5.
     */
    fun appendValue(value: Double) {
        var endIndex = end
        var startIndex = start
        val totalCapacity = (endIndex.minus(startIndex)).plus(1)
        if (totalCapacity == 5) {
            start = ++startIndex
        }
        // When end reaches the last slot, the live values move to the front of a buffer twice the
        // size. For example, start 12, end 15 copies indices 12..15 to 0..3, then the new value
        // goes in at 4.
        if (endIndex == (data as DoubleArray).size - 1) { // considered full
            val totalItems = endIndex - startIndex
            val newBuffer= DoubleArray((data as DoubleArray).size * 2)
            System.arraycopy((data as DoubleArray), start, newBuffer, 0, endIndex- start + 1) // moves items to the beginning
            data = newBuffer
            start = 0
            end = totalItems
            endIndex = end
        }
        end = ++endIndex
        // The first append from empty (-1 / -1) sets both start and end to 0.
        if (end == 0) {
            start = end
        }
        (data as DoubleArray)[end] = value
    }

    fun getByte(x: Int, y: Int): Byte {
        return (data as Array<ByteArray>)[y][x]
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        startValue: AnimationVector,
        endValue: AnimationVector,
        startVelocity: AnimationVector,
    ): AnimationVector {
        return (data as EmojiHolder).getValueFromNanos(
            playTimeNanos,
            startValue,
            endValue,
            startVelocity
        )
    }

    fun setByte(x: Int, y: Int, value: Int) {
        (data as Array<ByteArray>)[y][x] = value.toByte()
    }

    fun setBit(x: Int, y: Int, bitValue: Boolean) {
        val intValue = if (bitValue == true) 1 else 0
        (data as Array<ByteArray>)[y][x] = intValue.toByte()
    }

    override fun isInfinite(): Boolean {
        return false
    }

    override fun onApplyWindowInsets(view: View, paddingInfo: InsetsCompat): InsetsCompat {
        // A negative start leaves the height untouched. Top padding is always end plus the top
        // inset, so end 16 with an inset of 24 gives 40.
        val systemBars = paddingInfo.impl.getInsets(7)
        val view = data as View
        if (start >= 0) {
            val layoutParams: ViewGroup.LayoutParams =
                view.getLayoutParams()
            layoutParams.height = start + systemBars.top
            view.setLayoutParams(layoutParams)
        }
        view.setPadding(
            view.paddingLeft,
            end + systemBars.top,
            view.paddingRight,
            view.paddingBottom
        )
        return paddingInfo
    }

    override fun readNextSampleSize(): Int {
        when (kind) {
            // start == -1 means sizes vary and are read one by one from the table. Otherwise every
            // sample has the fixed size.
            0 -> return if (start == -1) (data as DataBuffer).readIntValue() else start
            10 -> return if (start == -1) (data as ExoByteReader).readIntValue() else start
            else -> return if (start == -1) (data as MediaByteReader).readIntValue() else start
        }
    }

    override fun getDurationNanos(
        startValue: AnimationVector,
        endValue: AnimationVector,
        startVelocity: AnimationVector,
    ): Long {
        return (start + end) * 1000000L
    }

    override fun toString(): String {
        return when (kind) {
            7 -> {
                val columns = start
                val rows = end
                val builder = StringBuilder(columns * 2 * rows + 2)
                for (y in 0 until rows) {
                    val row = (data as Array<ByteArray>)[y]
                    for (x in 0 until columns) {
                        // Prints 1 as " 1" and 0 as " 0", and any other byte as two spaces, with
                        // one line per row.
                        when (row[x]) {
                            1.toByte() -> builder.append(" 1")
                            0.toByte() -> builder.append(" 0")
                            else -> {
                                builder.append("  ")
                            }
                        }
                    }
                    builder.append('\n')
                }
                return builder.toString()
            }
            else -> return super.toString()
        }

    }

    override fun createDataSource_3(): BidDataSource {
        return BidHttpDataSource(start, end, data as RequestProperties)
    }

    override fun createDataSource(): MediaDataSource {
        return MediaHttpDataSource(start, end, data as HomeCenterBinding)
    }

    companion object {
        /**
         * Linearly weighted average of the stored values, the newest value weighted highest.
         */
        @JvmStatic
        fun weightedAverage(holder: ScaledDataHolder): Double {
            // Weights run from n for the newest down to 1, over n(n + 1) / 2. For values a, b, c
            // with c newest, the result is 3/6 c + 2/6 b + 1/6 a.
            val end = holder.end
            val start = holder.start
            val lastOffset = end - start
            var numerator: Int = lastOffset + 1
            if (numerator < 1) {
                throw IllegalArgumentException("inclusionCount cannot be less than 1.")
            }
            if (numerator > end - start + 1) {
                throw IllegalArgumentException("inclusionCount cannot be greater than the inserted value count.")
            }

            var weightSum = 0.0
            var denominator = 0.0
            for (i in 1..numerator) {
                denominator += i
            }

            // Walks back from the newest value at end to start, the oldest kept.
            var i = holder.end
            val placementInclusion = i - lastOffset
            if (placementInclusion <= i) {
                while (true) {
                    val value = (holder.data as DoubleArray)[i]
                    val weight = numerator / denominator
                    weightSum += weight * value
                    numerator--
                    if (i == placementInclusion) {
                        break
                    }
                    i--
                }
            }
            return weightSum
        }
    }
    */
}
