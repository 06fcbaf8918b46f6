/*
 * Adapts one object to many callback interfaces. Each method casts target to the type it needs and
 * hands it, with the callback's arguments, to a matching helper. Methods shared by several
 * behaviours branch on kind, and any unlisted kind falls to the else branch. The kind fixed at
 * construction and the method that gets called must therefore agree with target's runtime type, or
 * the cast throws ClassCastException. The object holds no mutable state: both fields are
 * read-only, and several methods ignore kind.
 */
package app.dispatch2

import android.view.View
import androidx.activity.result.ActivityResult
import codecs.CodecInfo
import codecs.CodecLookup
import codecs.ScoreProvider
import collect.FrozenList
import collect.FrozenLists
import com.applovin.impl.h5
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.ironsource.B_2
import com.ironsource.C_2
import com.ironsource.E_2
import com.ironsource.I_2
import com.ironsource.L2_2
import com.ironsource.N2_2
import com.ironsource.Zb_2
import com.ironsource.o6_2
import com.ironsource.ua_2
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.smaato.sdk.core.ub.AdMarkup
import com.smaato.sdk.core.ub.UbCache
import com.smaato.sdk.core.ub.UbId
import com.smaato.sdk.core.util.fi.Predicate
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.buildlight.VastResult
import com.smaato.sdk.video.vast.model.Tracking
import com.smaato.sdk.video.vast.tracking.VastEventTracker
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.ui.AdActivity
import continuations.ResumeTarget
import decoding.DecoderInfo
import decoding.DecoderQueryException
import decoding.Scorer
import defaults.ObjectTaskDefaults
import failures.FailureCallback
import formats.TrackFormat
import groups.TrackGroup
import io.bidmachine.nativead.view.VideoPlayerActivity
import java.util.concurrent.BlockingQueue
import listeners.ValueListener
import mapping.Mapper
import mathutil.Ranges
import numeric.Numbers
import outcomes.Outcome
import producers.Producer
import results.ResultCallback
import seeking.StreamMetadata
import seeking.TimestampConverter
import selection.SelectionParameters
import selection.TrackEntry
import selection.TrackEntryFactory
import sources.SourceTrackGroup
import supply.ValueSupplier
import tasks.ObjectTask
import tracks.TrackInfo
import tracks.TrackInfoFactory
import tracks.TrackParameters
import viewinsets.InsetsListener
import viewinsets.WindowInsetsState

/**
 * Shared callback object; [kind] selects which behaviour runs against [target].
 */
class TaggedDelegate(
    val target: Any?,
    val kind: Int
) : TimestampConverter,
    ScoreProvider,
    FailureCallback,
    TrackEntryFactory,
    Mapper,
    com.applovin.impl.sdk.c_2.b_2,
    E_2,
    N2_2,
    com.mbridge.msdk.config.activity.backdispatcher.b_2,
    ResultCallback,
    Predicate<Any?>,
    NonNullConsumer<Any?>,
    InsetsListener,
    OnSuccessListener<Any?>,
    ValueSupplier,
    TrackInfoFactory,
    Scorer,
    com.mbridge.msdk.config.component.info.provider.listener.a_2,
    ValueListener,
    ObjectTask {

    /**
     * Kinds 8 and 9 forward to L2_2.l and Zb_2.l. Every other kind goes to o6_2.b, so a delegate
     * meant for that branch must hold an o6_2 or null as target.
     */
    override fun a(config: C_2?, info: I_2?): B_2? = when (kind) {
        8 -> L2_2.l(target as L2_2?, config, info)
        9 -> Zb_2.l(target as Zb_2?, config, info)
        else -> o6_2.b(target as o6_2?, config, info)
    }

    /**
     * Ignores kind, and target must be a BlockingQueue. BlockingQueue.add throws
     * NullPointerException for a null element and IllegalStateException when a bounded queue is
     * full, so either case surfaces here rather than being dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        (target as BlockingQueue<VastResult?>).add(o as VastResult?)
    }

    /**
     * Kind 6 converts the input through com.applovin.impl.sdk.ad.b_2.a with target as the first
     * argument. Any other kind returns the input unchanged, but the cast throws for a non-null
     * input that is not an Outcome.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        6 -> com.applovin.impl.sdk.ad.b_2.a(target as com.applovin.impl.sdk.ad.e_2?, o as h5?)
        else -> o as Outcome?
    }

    /**
     * Failures are swallowed: nothing is logged, rethrown or changed.
     */
    override fun onFailure(e: Throwable?) {}

    override fun score(o: Any?): Int = when (kind) {
        1 -> {
            val source = o as CodecInfo
            val format = target as io.bidmachine.media3.common.b_2
            val mimeType = source.mimeType
            // A codec scores 1 only if three conditions all hold: its MIME type equals the
            // format's n or CodecLookup's alternative MIME type, it supports the format (with the
            // false flag), and it is functional for it. Otherwise it scores 0.
            val canAdapt = mimeType == format.n || mimeType == CodecLookup.alternativeMimeType(format)
            if (canAdapt && source.isFormatSupported(format, false) &&
                source.isFormatFunctional(format)) 1 else 0
        }
        else -> {
            val format = target as TrackFormat
            val decoder = o as DecoderInfo
            // The -1 stays only when supports throws DecoderQueryException, so a failed query
            // scores apart from a plain unsupported 0.
            var result = -1
            try {
                result = if (decoder.supports(format)) 1 else 0
            } catch (e: DecoderQueryException) {
            }
            result
        }
    }

    /**
     * Builds one TrackInfo per track, in track order, pairing track i with supports[i]. supports
     * needs at least group.length entries, or indexing throws ArrayIndexOutOfBoundsException. An
     * empty group gives an empty list. Kind is ignored, and target must be TrackParameters.
     */
    override fun create(index: Int, group: SourceTrackGroup, supports: IntArray): FrozenList {
        val builder = FrozenLists.builder()
        for (trackIndex in 0 until group.length) {
            val support = supports[trackIndex]
            val parameters = target as TrackParameters
            builder.add(TrackInfo(index, group, trackIndex, parameters, support))
        }
        return builder.build()
    }

    /**
     * Hands this delegate and the value to ObjectTaskDefaults.execute; kind plays no part.
     */
    override fun execute(o: Any?) {
        ObjectTaskDefaults.execute(this, o)
    }

    /**
     * Any value triggers target's b(), but o must still be a Boolean or null for the cast to pass.
     */
    override fun onValue(o: Any?) {
        val value = o as Boolean?
        (target as io.bidmachine.iab.vast.activity.e_2).b()
    }

    /**
     * Kind 2 passes the activity's a field and a fixed message prefix to k_2.t. Other kinds invoke
     * the Producer and cast its result, so a non-String result throws.
     */
    override fun get(): Any? = when (kind) {
        2 -> com.mbridge.msdk.config.component.common.express.node.k_2.t(
            (target as VideoPlayerActivity).a,
            "VideoPlayerActivity started, position: "
        )
        else -> (target as Producer).invoke() as String?
    }

    override fun create(index: Int, group: TrackGroup, supports: IntArray): FrozenList {
        val builder = FrozenLists.builder()
        for (trackIndex in 0 until group.length) {
            val support = supports[trackIndex]
            val parameters = target as SelectionParameters
            builder.add(TrackEntry(index, group, trackIndex, parameters, support))
        }
        return builder.build()
    }

    override fun onActivityResult(o: Any?) {
        val target = target
        val kind = kind
        val result = o as ActivityResult
        // Kind 13 treats target as an MraidActivity and calls a() on its g field. All other kinds
        // treat target as a VastActivity, log the result code and data, then call a() on its d_4
        // field.
        when (kind) {
            13 -> {
                val installer = (target as MraidActivity).g
                val resultCode = result.resultCode
                installer.a()
            }
            else -> {
                MolocoLogger.info("VastActivity", "Activity result received: resultCode=" + result.resultCode)
                MolocoLogger.info("VastActivity", "Activity result received: resultData=" + result.data)
                val installer = (target as VastActivity).d_4
                installer.a()
            }
        }
    }

    override fun onSuccess(o: Any?) {
        // Kind 20 resumes through AndroidAppSetIdDataSource.a with the raw value. Any other kind
        // needs an AppSetIdInfo and passes it to AndroidPlatform.b.
        when (kind) {
            20 -> AndroidAppSetIdDataSource.a(target as ResumeTarget?, o)
            else -> AndroidPlatform.b(target as AndroidPlatform?, o as AppSetIdInfo?)
        }
    }

    /**
     * The insets go to the target's handler, and its return value is passed back. Kind 19 expects
     * an AndroidWebViewContainer, kind 21 a WebView, and any other kind an AdActivity.
     */
    override fun onApplyInsets(view: View?, insets: WindowInsetsState?): WindowInsetsState? = when (kind) {
        19 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer?, view, insets)
        21 -> WebView.a(target as WebView?, view, insets)
        else -> AdActivity.a(target as AdActivity?, view, insets)
    }

    /**
     * Kind 15 checks an AdMarkup against a UbId through UbCache.b. Kind 17 passes a Tracking only
     * when the target's b collection does not contain it, so one already present yields false.
     * Other kinds defer to VastEventTracker.b.
     */
    override fun test(o: Any?): Boolean = when (kind) {
        15 -> UbCache.b(target as UbId?, o as AdMarkup?)
        17 -> {
            val tracking = o as Tracking?
            !(target as com.smaato.sdk.video.vast.tracking.b_2).b.contains(tracking)
        }
        else -> VastEventTracker.b(target as VastEventTracker?, o as Tracking?)
    }

    /**
     * This and the next three one-argument callbacks ignore kind; each forwards to a static helper
     * with target cast to that helper's type.
     */
    override fun a(flag: Boolean): L2_2? = ua_2.b(target as ua_2?, flag)

    override fun a() {
        VCCpt.g(target as VCCpt?)
    }

    override fun a(state: com.applovin.impl.sdk.c_2.a_2?) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2?, state)
    }

    override fun a(map: Map<Any?, Any?>?) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
            target as com.mbridge.msdk.config.component.info.provider.a_2?,
            map
        )
    }

    /**
     * Converts microseconds to a sample index as timeUs * sampleRate / 1,000,000, clamped to [0,
     * totalSamples - 1]. For example, 500,000 µs at 44,100 Hz gives 22,050. A negative time gives
     * 0, and a time past the end gives the last sample. Multiplying before dividing keeps
     * sub-second precision.
     */
    override fun toTargetTime(timeUs: Long): Long = when (kind) {
        0 -> {
            val metadata = target as StreamMetadata
            Numbers.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
        }
        else -> {
            val metadata = target as StreamMetadata
            Ranges.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
        }
    }
}
