package app.misc

import app.ads.AdFinishedListener
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View
import bundles.BundleLists
import bundling.BundleCreator
import bundling.BundleStorable
import bundling.ItemFormat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.moloco.sdk.internal.publisher.F_2
import com.smaato.sdk.core.errorreport.Report
import com.smaato.sdk.core.remoteconfig.publisher.Param
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.Predicate
import com.tonyodev.fetch2.Request
import components.InstanceFactory
import container.DependencyContainer
import downloads.ErrorType
import events.Event
import events.EventObserver
import failures.FailureListener
import frames.FrameFilter
import frozen.ArrayFrozenList
import headers.HeaderEntry
import insets.AdLoadBatch
import insets.WindowInsetsData
import items.ItemKey
import logging.DebugFlags
import mapping.ValueMapper
import app.playback.ItemBinding
import records.DataRecord
import rewarded.RewardedProvider
import shield.CrashGuard
import timing.TimedEntry
import tracking.FeatureState
import java.io.ByteArrayOutputStream

// One class serving many callbacks; `kind` selects which behaviour each instance performs.
class ActionDispatcher(val kind: Int) :
    InstanceFactory, AdLoadBatch, AdFinishedListener, OnCompleteListener<Any?>,
    FrameFilter, BundleCreator, FailureListener, Predicate<Any>, Function<Any, Any?>,
    ValueMapper, com.facebook.internal.o_2, EventObserver {

    override fun onEvent(event: Event) {}

    /**
     * Both branches differ only in the value written. Nothing is written while CrashGuard reports
     * FeatureState as guarded. Any Throwable from the write goes to CrashGuard instead of escaping
     * the callback.
     */
    override fun e(enabled: Boolean) {
        if (enabled) {
            if (!CrashGuard.isGuarded(FeatureState::class.java)) {
                try {
                    FeatureState.enabled.set(true)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(FeatureState::class.java, e)
                }
            }
        } else {
            if (!CrashGuard.isGuarded(FeatureState::class.java)) {
                try {
                    FeatureState.enabled.set(false)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(FeatureState::class.java, e)
                }
            }
        }
    }

    override fun onFailure(e: Exception) {}

    override fun onAdFinished() {}

    /**
     * Task completion is only logged, and only when DebugFlags.enabled is set. The task result is
     * never read.
     */
    override fun onComplete(it: Task<Any?>) {
        if (DebugFlags.enabled) Log.i("E", "review addOnCompleteListener")
    }

    /**
     * Assumes every input is a Param; any other type throws ClassCastException.
     */
    override fun test(input: Any): Boolean = Report.b(input as Param)

    /**
     * Each kind expects one input type and casts without checking, so a mismatched input throws
     * ClassCastException. Kinds 0 and 1 decode and encode subtitle cues. Kinds 21 and 22 do the
     * same for captions cues, which add span type 4. Any unlisted kind treats the input as a
     * HeaderEntry.
     */
    override fun apply(input: Any): Any? = when (kind) {
        // Decodes a Bundle into a subtitle cue. Every absent key gets a sentinel (Int.MIN_VALUE,
        // -Float.MAX_VALUE, 0f or black) rather than failing.
        0 -> {
            val bundle = input as Bundle
            // No text key gives a null text. Text without a custom span list is returned exactly
            // as stored.
            val charSequence = bundle.getCharSequence(subtitle.SubtitleCue.FIELD_TEXT)?.let { charSequence ->
                val spanAnnotations = bundle.getParcelableArrayList<Bundle>(subtitle.SubtitleCue.FIELD_CUSTOM_SPANS)
                if (spanAnnotations != null) {
                    SpannableString.valueOf(charSequence).also {
                        for (spanAnnotation in spanAnnotations) {
                            val start = spanAnnotation.getInt(subtitle.SpanBundler.FIELD_START)
                            val end = spanAnnotation.getInt(subtitle.SpanBundler.FIELD_END)
                            val flags = spanAnnotation.getInt(subtitle.SpanBundler.FIELD_FLAGS)
                            // A missing type reads as -1, and an unrecognised type hits
                            // `continue`, so that span is dropped and the rest are still applied.
                            val type = spanAnnotation.getInt(subtitle.SpanBundler.FIELD_TYPE, -1)
                            val params = spanAnnotation.getBundle(subtitle.SpanBundler.FIELD_PARAMS)
                            it.setSpan(
                                when (type) {
                                    // Types 1 and 2 require a params bundle, and type 1 also
                                    // requires its text. A span missing either throws
                                    // NullPointerException instead of being skipped.
                                    1 ->
                                        with(params!!) {
                                            subtitle.TextAnnotationSpan(
                                                getString(subtitle.TextAnnotationSpan.FIELD_TEXT)!!,
                                                getInt(subtitle.TextAnnotationSpan.FIELD_POSITION),
                                            )
                                        }

                                    2 ->
                                        with(params!!) {
                                            subtitle.EmphasisMarkSpan(
                                                getInt(subtitle.EmphasisMarkSpan.FIELD_MARK_SHAPE),
                                                getInt(subtitle.EmphasisMarkSpan.FIELD_MARK_FILL),
                                                getInt(subtitle.EmphasisMarkSpan.FIELD_POSITION),
                                            )
                                        }

                                    // Type 3 carries no parameters, matching the encoder, which
                                    // bundles it with null params.
                                    3 -> subtitle.HorizontalInVerticalSpan()

                                    else -> continue
                                },
                                start,
                                end,
                                flags,
                            )
                        }
                    }
                } else charSequence
            }
            val textAlignment = bundle.getSerializable(subtitle.SubtitleCue.FIELD_TEXT_ALIGNMENT) as Layout.Alignment?
            val multiRowAlignment =
                bundle.getSerializable(subtitle.SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
            val bitmap = (bundle.getParcelable<Bitmap?>(subtitle.SubtitleCue.FIELD_BITMAP_PARCELABLE)
                ?: bundle.getByteArray(subtitle.SubtitleCue.FIELD_BITMAP_BYTES)
                    ?.let { bytes ->
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    })
            // The line value and its type are only read as a pair.
            val hasLine = bundle.containsKey(subtitle.SubtitleCue.FIELD_LINE) &&
                    bundle.containsKey(subtitle.SubtitleCue.FIELD_LINE_TYPE)
            // The line and its type must both be present. If either is missing, both take their
            // sentinels, so a value never pairs with a guessed type.
            val line = if (hasLine) bundle.getFloat(subtitle.SubtitleCue.FIELD_LINE) else -Float.MAX_VALUE
            val lineType = if (hasLine) bundle.getInt(subtitle.SubtitleCue.FIELD_LINE_TYPE) else Int.MIN_VALUE
            val lineAnchor = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_LINE_ANCHOR))
                bundle.getInt(subtitle.SubtitleCue.FIELD_LINE_ANCHOR) else Int.MIN_VALUE
            val position = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_POSITION))
                bundle.getFloat(subtitle.SubtitleCue.FIELD_POSITION) else -Float.MAX_VALUE
            val positionAnchor = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_POSITION_ANCHOR))
                bundle.getInt(subtitle.SubtitleCue.FIELD_POSITION_ANCHOR) else Int.MIN_VALUE
            // The text size and its type are only read as a pair.
            val hasTextSize = bundle.containsKey(subtitle.SubtitleCue.FIELD_TEXT_SIZE) &&
                    bundle.containsKey(subtitle.SubtitleCue.FIELD_TEXT_SIZE_TYPE)
            val textSize = if (hasTextSize) bundle.getFloat(subtitle.SubtitleCue.FIELD_TEXT_SIZE) else -Float.MAX_VALUE
            val textSizeType =
                if (hasTextSize) bundle.getInt(subtitle.SubtitleCue.FIELD_TEXT_SIZE_TYPE) else Int.MIN_VALUE
            val size = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_SIZE))
                bundle.getFloat(subtitle.SubtitleCue.FIELD_SIZE) else -Float.MAX_VALUE
            val bitmapHeight = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_BITMAP_HEIGHT))
                bundle.getFloat(subtitle.SubtitleCue.FIELD_BITMAP_HEIGHT) else -Float.MAX_VALUE
            val hasWindowColor = bundle.containsKey(subtitle.SubtitleCue.FIELD_WINDOW_COLOR)
            // Defaults to opaque black when no colour is stored.
            val windowColor =
                if (hasWindowColor) bundle.getInt(subtitle.SubtitleCue.FIELD_WINDOW_COLOR) else -16777216
            // True only when the flag is stored as true and a colour is also present. A flag
            // without a colour reads as false.
            val windowColorSet =
                if (!bundle.getBoolean(subtitle.SubtitleCue.FIELD_WINDOW_COLOR_SET, false)) false else hasWindowColor
            val verticalType = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_VERTICAL_TYPE))
                bundle.getInt(subtitle.SubtitleCue.FIELD_VERTICAL_TYPE) else Int.MIN_VALUE
            val shearDegrees = if (bundle.containsKey(subtitle.SubtitleCue.FIELD_SHEAR_DEGREES))
                // Shear defaults to 0f rather than a sentinel, so an absent shear means no shear.
                bundle.getFloat(subtitle.SubtitleCue.FIELD_SHEAR_DEGREES) else 0f
            subtitle.SubtitleCue(
                charSequence,
                textAlignment,
                multiRowAlignment,
                bitmap,
                line,
                lineType,
                lineAnchor,
                position,
                positionAnchor,
                textSizeType,
                textSize,
                size,
                bitmapHeight,
                windowColorSet,
                windowColor,
                verticalType,
                shearDegrees,
            )
        }
        // Encodes a subtitle cue into the Bundle layout that kind 0 reads back.
        1 -> {
            val cue = input as subtitle.SubtitleCue
            Bundle().apply {
                // A null text writes no text key, so the decoder rebuilds a null text.
                cue.text?.let { text ->
                    putCharSequence(subtitle.SubtitleCue.FIELD_TEXT, text)
                    // Spans are collected by class in type order 1, 2, 3. The number given to
                    // bundleSpan must match the decoder's `when` branches, or the span is rebuilt
                    // as the wrong class or dropped.
                    if (text is Spanned) ArrayList<Bundle>().also { spans ->
                        for (span in text.getSpans(
                            0, text.length, subtitle.TextAnnotationSpan::class.java
                        ))
                            spans.add(
                                subtitle.SpanBundler.bundleSpan(
                                    text, span,
                                    1,
                                    Bundle().also {
                                        it.putString(subtitle.TextAnnotationSpan.FIELD_TEXT, span.text)
                                        it.putInt(subtitle.TextAnnotationSpan.FIELD_POSITION, span.position)
                                    },
                                )
                            )
                        for (span in text.getSpans(
                            0, text.length, subtitle.EmphasisMarkSpan::class.java
                        ))
                            spans.add(
                                subtitle.SpanBundler.bundleSpan(
                                    text, span,
                                    2,
                                    Bundle().also {
                                        it.putInt(subtitle.EmphasisMarkSpan.FIELD_MARK_SHAPE, span.markShape)
                                        it.putInt(subtitle.EmphasisMarkSpan.FIELD_MARK_FILL, span.markFill)
                                        it.putInt(subtitle.EmphasisMarkSpan.FIELD_POSITION, span.position)
                                    },
                                )
                            )
                        for (span in text.getSpans(
                            0, text.length, subtitle.HorizontalInVerticalSpan::class.java
                        ))
                            spans.add(
                                subtitle.SpanBundler.bundleSpan(
                                    text, span,
                                    3,
                                    null
                                )
                            )
                        // An empty list is not stored, so the decoder takes the plain-text path.
                        if (spans.isNotEmpty()) putParcelableArrayList(subtitle.SubtitleCue.FIELD_CUSTOM_SPANS, spans)
                    }
                }
                // A null alignment is stored as null and reads back as null through the nullable
                // cast.
                putSerializable(subtitle.SubtitleCue.FIELD_TEXT_ALIGNMENT, cue.textAlignment)
                putSerializable(subtitle.SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment)
                // Every field is written even when it holds its sentinel. A round trip therefore
                // always finds the line and text-size pairs present and restores the sentinel
                // values themselves.
                putFloat(subtitle.SubtitleCue.FIELD_LINE, cue.line)
                putInt(subtitle.SubtitleCue.FIELD_LINE_TYPE, cue.lineType)
                putInt(subtitle.SubtitleCue.FIELD_LINE_ANCHOR, cue.lineAnchor)
                putFloat(subtitle.SubtitleCue.FIELD_POSITION, cue.position)
                putInt(subtitle.SubtitleCue.FIELD_POSITION_ANCHOR, cue.positionAnchor)
                putInt(subtitle.SubtitleCue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType)
                putFloat(subtitle.SubtitleCue.FIELD_TEXT_SIZE, cue.textSize)
                putFloat(subtitle.SubtitleCue.FIELD_SIZE, cue.size)
                putFloat(subtitle.SubtitleCue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight)
                putBoolean(subtitle.SubtitleCue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet)
                putInt(subtitle.SubtitleCue.FIELD_WINDOW_COLOR, cue.windowColor)
                putInt(subtitle.SubtitleCue.FIELD_VERTICAL_TYPE, cue.verticalType)
                putFloat(subtitle.SubtitleCue.FIELD_SHEAR_DEGREES, cue.shearDegrees)
                cue.bitmap?.let { bitmap ->
                    ByteArrayOutputStream().apply {
                        // Quality is ignored for PNG, which is lossless. Only the byte form is
                        // written, so the decoder's parcelable lookup finds nothing and it decodes
                        // these bytes.
                        checks.Assertions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, this))
                    }.let { putByteArray(subtitle.SubtitleCue.FIELD_BITMAP_BYTES, it.toByteArray()) }
                }
            }
        }
        // Same decoding as kind 0 but with captions classes, and span type 4 is also recognised.
        21 -> {
            val bundle = input as Bundle
            val charSequence = bundle.getCharSequence(captions.SubtitleCue.FIELD_TEXT)?.let { charSequence ->
                val spanAnnotations = bundle.getParcelableArrayList<Bundle>(captions.SubtitleCue.FIELD_CUSTOM_SPANS)
                if (spanAnnotations != null) {
                    SpannableString.valueOf(charSequence).also {
                        for (spanAnnotation in spanAnnotations) {
                            val start = spanAnnotation.getInt(captions.SpanBundler.FIELD_START)
                            val end = spanAnnotation.getInt(captions.SpanBundler.FIELD_END)
                            val flags = spanAnnotation.getInt(captions.SpanBundler.FIELD_FLAGS)
                            val type = spanAnnotation.getInt(captions.SpanBundler.FIELD_TYPE, -1)
                            val params = spanAnnotation.getBundle(captions.SpanBundler.FIELD_PARAMS)
                            it.setSpan(
                                when (type) {
                                    1 ->
                                        with(params!!) {
                                            captions.TextAnnotationSpan(
                                                getString(captions.TextAnnotationSpan.FIELD_TEXT)!!,
                                                getInt(captions.TextAnnotationSpan.FIELD_POSITION),
                                            )
                                        }

                                    2 ->
                                        with(params!!) {
                                            captions.EmphasisMarkSpan(
                                                getInt(captions.EmphasisMarkSpan.FIELD_MARK_SHAPE),
                                                getInt(captions.EmphasisMarkSpan.FIELD_MARK_FILL),
                                                getInt(captions.EmphasisMarkSpan.FIELD_POSITION),
                                            )
                                        }

                                    3 -> captions.HorizontalInVerticalSpan()

                                    // A label span requires both params and a label string. Either
                                    // one missing throws NullPointerException.
                                    4 ->
                                        with(params!!) {
                                            captions.LabelSpan(
                                                getString(captions.LabelSpan.FIELD_LABEL)!!,
                                            )
                                        }

                                    else -> continue
                                },
                                start,
                                end,
                                flags,
                            )
                        }
                    }
                } else charSequence
            }
            val textAlignment = bundle.getSerializable(captions.SubtitleCue.FIELD_TEXT_ALIGNMENT) as Layout.Alignment?
            val multiRowAlignment =
                bundle.getSerializable(captions.SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
            val bitmap = (bundle.getParcelable<Bitmap?>(captions.SubtitleCue.FIELD_BITMAP_PARCELABLE)
                ?: bundle.getByteArray(captions.SubtitleCue.FIELD_BITMAP_BYTES)
                    ?.let { bytes ->
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    })
            // The line value and its type are only read as a pair.
            val hasLine = bundle.containsKey(captions.SubtitleCue.FIELD_LINE) &&
                    bundle.containsKey(captions.SubtitleCue.FIELD_LINE_TYPE)
            val line = if (hasLine) bundle.getFloat(captions.SubtitleCue.FIELD_LINE) else -Float.MAX_VALUE
            val lineType = if (hasLine) bundle.getInt(captions.SubtitleCue.FIELD_LINE_TYPE) else Int.MIN_VALUE
            val lineAnchor = if (bundle.containsKey(captions.SubtitleCue.FIELD_LINE_ANCHOR))
                bundle.getInt(captions.SubtitleCue.FIELD_LINE_ANCHOR) else Int.MIN_VALUE
            val position = if (bundle.containsKey(captions.SubtitleCue.FIELD_POSITION))
                bundle.getFloat(captions.SubtitleCue.FIELD_POSITION) else -Float.MAX_VALUE
            val positionAnchor = if (bundle.containsKey(captions.SubtitleCue.FIELD_POSITION_ANCHOR))
                bundle.getInt(captions.SubtitleCue.FIELD_POSITION_ANCHOR) else Int.MIN_VALUE
            // The text size and its type are only read as a pair.
            val hasTextSize = bundle.containsKey(captions.SubtitleCue.FIELD_TEXT_SIZE) &&
                    bundle.containsKey(captions.SubtitleCue.FIELD_TEXT_SIZE_TYPE)
            val textSize = if (hasTextSize) bundle.getFloat(captions.SubtitleCue.FIELD_TEXT_SIZE) else -Float.MAX_VALUE
            val textSizeType =
                if (hasTextSize) bundle.getInt(captions.SubtitleCue.FIELD_TEXT_SIZE_TYPE) else Int.MIN_VALUE
            val size = if (bundle.containsKey(captions.SubtitleCue.FIELD_SIZE))
                bundle.getFloat(captions.SubtitleCue.FIELD_SIZE) else -Float.MAX_VALUE
            val bitmapHeight = if (bundle.containsKey(captions.SubtitleCue.FIELD_BITMAP_HEIGHT))
                bundle.getFloat(captions.SubtitleCue.FIELD_BITMAP_HEIGHT) else -Float.MAX_VALUE
            val hasWindowColor = bundle.containsKey(captions.SubtitleCue.FIELD_WINDOW_COLOR)
            // Defaults to opaque black when no colour is stored.
            val windowColor =
                if (hasWindowColor) bundle.getInt(captions.SubtitleCue.FIELD_WINDOW_COLOR) else -16777216
            val windowColorSet =
                if (!bundle.getBoolean(captions.SubtitleCue.FIELD_WINDOW_COLOR_SET, false)) false else hasWindowColor
            val verticalType = if (bundle.containsKey(captions.SubtitleCue.FIELD_VERTICAL_TYPE))
                bundle.getInt(captions.SubtitleCue.FIELD_VERTICAL_TYPE) else Int.MIN_VALUE
            val shearDegrees = if (bundle.containsKey(captions.SubtitleCue.FIELD_SHEAR_DEGREES))
                bundle.getFloat(captions.SubtitleCue.FIELD_SHEAR_DEGREES) else 0f
            captions.SubtitleCue(
                charSequence,
                textAlignment,
                multiRowAlignment,
                bitmap,
                line,
                lineType,
                lineAnchor,
                position,
                positionAnchor,
                textSizeType,
                textSize,
                size,
                bitmapHeight,
                windowColorSet,
                windowColor,
                verticalType,
                shearDegrees,
            )
        }
        // Same encoding as kind 1 with captions classes, and it also writes LabelSpan as type 4.
        // Its output is only fully readable by kind 21.
        22 -> {
            val cue = input as captions.SubtitleCue
            Bundle().apply {
                cue.text?.let { text ->
                    putCharSequence(captions.SubtitleCue.FIELD_TEXT, text)
                    if (text is Spanned) ArrayList<Bundle>().also { spans ->
                        for (span in text.getSpans(
                            0, text.length, captions.TextAnnotationSpan::class.java
                        ))
                            spans.add(
                                captions.SpanBundler.bundleSpan(
                                    text, span,
                                    1,
                                    Bundle().also {
                                        it.putString(captions.TextAnnotationSpan.FIELD_TEXT, span.text)
                                        it.putInt(captions.TextAnnotationSpan.FIELD_POSITION, span.position)
                                    },
                                )
                            )
                        for (span in text.getSpans(
                            0, text.length, captions.EmphasisMarkSpan::class.java
                        ))
                            spans.add(
                                captions.SpanBundler.bundleSpan(
                                    text, span,
                                    2,
                                    Bundle().also {
                                        it.putInt(captions.EmphasisMarkSpan.FIELD_MARK_SHAPE, span.markShape)
                                        it.putInt(captions.EmphasisMarkSpan.FIELD_MARK_FILL, span.markFill)
                                        it.putInt(captions.EmphasisMarkSpan.FIELD_POSITION, span.position)
                                    },
                                )
                            )
                        for (span in text.getSpans(
                            0, text.length, captions.HorizontalInVerticalSpan::class.java
                        ))
                            spans.add(
                                captions.SpanBundler.bundleSpan(
                                    text, span,
                                    3,
                                    null
                                )
                            )
                        // LabelSpan is bundled last with type 4, which is the number the kind 21
                        // decoder maps back to LabelSpan.
                        for (span in text.getSpans(
                            0, text.length, captions.LabelSpan::class.java
                        ))
                            spans.add(
                                captions.SpanBundler.bundleSpan(
                                    text, span,
                                    4,
                                    Bundle().also {
                                        it.putString(captions.LabelSpan.FIELD_LABEL, span.label)
                                    },
                                )
                            )
                        if (spans.isNotEmpty()) putParcelableArrayList(captions.SubtitleCue.FIELD_CUSTOM_SPANS, spans)
                    }
                }
                putSerializable(captions.SubtitleCue.FIELD_TEXT_ALIGNMENT, cue.textAlignment)
                putSerializable(captions.SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment)
                putFloat(captions.SubtitleCue.FIELD_LINE, cue.line)
                putInt(captions.SubtitleCue.FIELD_LINE_TYPE, cue.lineType)
                putInt(captions.SubtitleCue.FIELD_LINE_ANCHOR, cue.lineAnchor)
                putFloat(captions.SubtitleCue.FIELD_POSITION, cue.position)
                putInt(captions.SubtitleCue.FIELD_POSITION_ANCHOR, cue.positionAnchor)
                putInt(captions.SubtitleCue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType)
                putFloat(captions.SubtitleCue.FIELD_TEXT_SIZE, cue.textSize)
                putFloat(captions.SubtitleCue.FIELD_SIZE, cue.size)
                putFloat(captions.SubtitleCue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight)
                putBoolean(captions.SubtitleCue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet)
                putInt(captions.SubtitleCue.FIELD_WINDOW_COLOR, cue.windowColor)
                putInt(captions.SubtitleCue.FIELD_VERTICAL_TYPE, cue.verticalType)
                putFloat(captions.SubtitleCue.FIELD_SHEAR_DEGREES, cue.shearDegrees)
                cue.bitmap?.let { bitmap ->
                    ByteArrayOutputStream().apply {
                        verify.Preconditions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, this))
                    }.let { putByteArray(captions.SubtitleCue.FIELD_BITMAP_BYTES, it.toByteArray()) }
                }
            }
        }
        16 -> (input as Param).name
        // Reuses the same Report.a on a Param; kind 16 returns only the name.
        17 -> Report.a(input as Param)
        // -9223372036854775807 marks an unset time.
        2 -> (input as UserPresentReceiver).time
            .takeIf {
                // An unset time is returned as 0 rather than as the marker value.
                it != -9223372036854775807L
            } ?: 0L
        // Same unset-time rule for TimedEntry: the marker becomes 0.
        23 -> (input as TimedEntry).time
            .takeIf {
                it != -9223372036854775807L
            } ?: 0L
        // Only checks the type; the same object is returned.
        18 -> input as RewardedProvider
        else -> (input as HeaderEntry).run { "$name: $value" }
    }

    /**
     * Accepts the character codes C,O,M,M or M,L,L,T. `&&` binds tighter than `||`, and for
     * version 2 any fourth code is accepted after C,O,M or M,L,L.
     */
    override fun evaluate(
        version: Int,
        id0: Int,
        id1: Int,
        id2: Int,
        id3: Int,
    ): Boolean =
        id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code && (id3 == 'M'.code || version == 2) ||
                id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code && (id3 == 'T'.code || version == 2)

    /**
     * Applies the returned edges as the view's padding and reports the insets as consumed. Any
     * earlier padding is replaced.
     */
    override fun applyInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val edges = insets.impl.getInsets(7)
        view.setPadding(edges.left, edges.top, edges.right, edges.bottom)
        return WindowInsetsData.CONSUMED
    }

    /**
     * Kind 14 builds from the container. Every other kind ignores the container and returns a
     * shared executor provider's value.
     */
    override fun getExecutor(container: DependencyContainer): Any? = when (kind) {
        14 -> AbtRegistrar.a(container)
        27 -> ExecutorsRegistrar.a_5.get()
        else -> ExecutorsRegistrar.c.get()
    }

    /**
     * Keys are Integer.toString(n, 36), which for 0 to 3 gives "0" to "3".
     */
    override fun parseBundle(bundle: Bundle): BundleStorable = when (kind) {
        13 -> {
            // The nested bundle under "0" is required; without it this throws
            // NullPointerException.
            val bundle1 = bundle.getBundle(Integer.toString(0, 36))!!
            val formatBundles = bundle1.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
            // A missing format list becomes an empty list rather than an error.
            val formats = if (formatBundles == null) {
                ArrayFrozenList.EMPTY
            } else {
                BundleLists.fromBundleList(ItemFormat.CREATOR, formatBundles)
            }
            // A missing key reads as an empty string.
            val key = bundle1.getString(Integer.toString(1, 36), "")
            val itemKey = ItemKey(key, formats.toArray(arrayOf<ItemFormat>()))
            // The int array under "1" in the outer bundle is required.
            val materials = bundle.getIntArray(Integer.toString(1, 36))!!
            ItemBinding(itemKey, F_2.h(materials))
        }
        else -> DataRecord(
            bundle.getInt(
                Integer.toString(0, 36), -1
            ),
            bundle.getInt(
                Integer.toString(1, 36), -1
            ),
            bundle.getInt(
                Integer.toString(2, 36), -1
            ),
            bundle.getByteArray(Integer.toString(3, 36))
        )
    }

    /**
     * Kind 8 expects a Request and every other kind an ErrorType; a mismatch throws
     * ClassCastException. The message is built even when logging is off.
     */
    fun logEnqueue(input: Any) {
        when (kind) {
            8 -> {
                val request = input as Request
                val msg = "enqueue id: ${request.m}"
                if (DebugFlags.enabled) Log.d("h", msg)
            }
            else -> {
                val result = input as ErrorType
                // A missing throwable or message logs as "null" rather than failing.
                val msg = "enqueue error ${result.throwable()?.message}"
                if (DebugFlags.enabled) Log.d("h", msg)
            }
        }
    }
}
