package app.eldania

import android.content.res.Resources
import android.os.Bundle
import builders.ValuesBuilder
import collections.CollectionUtils
import collectors.CheckedCollector
import com.google.firebase.analytics.FirebaseAnalytics
import com.inmobi.media.Ua
import com.inmobi.media.V5
import com.moloco.sdk.internal.MolocoLogger
import com.prisanex.app.activity.StartActivity
import elements.ContextElement
import functions.SuspendFunction
import geometry.PackedSize
import headers.RepeatedHeaders
import java.io.File
import jobs.JobBase
import jobs.JobKey
import jobs.ParentLink
import jobs.Task
import requests.RequestBuilder
import retry.RetryContext
import scopes.ScopedTask
import streaming.ChunkChannel

/**
 * Calls one of several two-argument callbacks, chosen by kind. The type that target must have
 * depends on kind, so a kind paired with the wrong target fails with ClassCastException at call
 * time.
 */
class SwitchFunction(
    private val target: Any?,
    private val kind: Int,
) : SuspendFunction {

    /**
     * Each branch casts its arguments without checking them. Kinds 2, 3 and 5 ignore the second
     * argument, and branches that yield Unit are run only for their side effect.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val p1 = first as String
                val p2 = second as Map<*, *>
                Ua.a(target as Ua, p1, p2)
            }
            1 -> {
                val p1 = first as String
                val p2 = second as Map<*, *>
                V5.a(target as V5, p1, p2)
            }
            2 -> {
                val p1 = first as RetryContext
                MolocoLogger.info("ChunkedMediaDownloader", "Retry attempt #" + p1.attempt + " for " + p1.request.url)
                Unit
            }
            3 -> {
                val p1 = first as RetryContext
                MolocoLogger.info("LegacyMediaDownloader", "Retry attempt #" + p1.attempt + " for " + p1.request.url)
                Unit
            }
            4 -> {
                val p1 = first as File
                val p2 = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.g_2
                val dto0 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.f_2(p1, p2)
                val dispatcher = target as ChunkChannel
                dispatcher.emit(dto0)
                Unit
            }
            5 -> {
                val p1 = first as PackedSize
                val r0 = p1.packedValue
                val density = Resources.getSystem().displayMetrics.density
                val width0 = PackedSize.width(r0)
                // Converts pixels to dp using the system-wide display density. For example, a
                // width of 300 px at density 2.0 gives 150f.
                val width = width0.toInt() / density
                val height0 = (PackedSize.height(r0)).toInt() / density
                val height = height0
                val r1 = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(width, height)
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i_2).i = r1
                Unit
            }
            6 -> {
                val p1 = first as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val p2 = second as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
                val host = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                val adapter = host.v
                val timer = adapter.j
                timer.a(p1)
                val timer2 = adapter.j
                timer2.a.remove(p2)
                Unit
            }
            7 -> {
                val p1 = first as String
                val p2 = second as List<*>
                // Content-Length and Content-Type are never forwarded. Every other header name is
                // passed on.
                if ("Content-Length" != p1 && "Content-Type" != p1) {
                    val m = target as com.moloco.sdk.internal.i_2
                    // Names in RepeatedHeaders.NAMES are forwarded once per value. Every other
                    // name gets a single joined value, for example Cookie ["a=1","b=2"] becomes
                    // "a=1; b=2".
                    if (RepeatedHeaders.NAMES.contains(p1)) {
                        for (v in p2) {
                            m.invoke(p1, v)
                        }
                    } else {
                        val sep = if ("Cookie" == p1) "; " else ","
                        val joined0 = CollectionUtils.join(p2, sep, null, null, null, 62)
                        m.invoke(p1, joined0)
                    }
                }
                Unit
            }
            // A fold step over context elements, with p1 as the running count. It returns the
            // count plus one for each element that matches the collector's stored context.
            8 -> {
                val p1 = first as Int
                val p2 = second as ContextElement
                val key = p2.getKey()
                val collectorMap = target as CheckedCollector
                val map = collectorMap.context
                val oldParamsCollector = map.get(key)
                val key1 = JobKey.INSTANCE
                // The job element is compared by identity. A job from a different coroutine must
                // not be counted as a match.
                if (key === key1) {
                    val expectedParent = oldParamsCollector as Task?
                    var current = p2 as Task?
                    // Walk up through scoped jobs until the expected parent or a non-scoped job is reached
                    while (true) {
                        if (current == null) {
                            break
                        }
                        // Scoped tasks are climbed past. The walk stops at the expected parent, at
                        // the first non-scoped task, or when there is no parent.
                        if (current === expectedParent || current !is ScopedTask) {
                            break
                        }
                        val handle = JobBase.PARENT_HANDLE.get(current) as ParentLink?
                        current = handle?.getParent()
                    }
                    // Ending at a different task throws, and so does ending at null when a parent
                    // was expected. Both being null passes.
                    if (current !== expectedParent) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n"
                                    + "\t\tEmission from another coroutine is detected.\n"
                                    + "\t\tChild of " + current + ", expected child of " + expectedParent + ".\n"
                                    + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n"
                                    + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A null expected parent leaves the count unchanged.
                    return if (expectedParent != null) p1 + 1 else p1
                } else {
                    return if (p2 !== oldParamsCollector) {
                        // If this result is fed back as p1, later matches add only 1 each. The
                        // total therefore stays negative, which marks the mismatch.
                        Integer.MIN_VALUE
                    } else {
                        p1 + 1
                    }
                }
            }
            9 -> {
                val p1 = first as String
                val p2 = second as List<*>
                val interceptor = target as RequestBuilder
                interceptor.headers.appendAll(p1, p2)
                Unit
            }
            10 -> {
                val p1 = first as String
                val p2 = second as String
                val act = target as StartActivity
                val firebase = FirebaseAnalytics.getInstance(act)
                // Sets p2 under "singular_network" and then logs an event whose bundle carries p1
                // as "c" and p2 as "n".
                firebase.a.zzb("singular_network", p2)
                val firebase2 = FirebaseAnalytics.getInstance(act)
                val bundle = Bundle()
                bundle.putString("c", p1)
                bundle.putString("n", p2)
                firebase2.a.zza("CHANNEL_singular", bundle)
                Unit
            }
            else -> {
                // Any kind outside 0–10 lands here, so target must then be a ValuesBuilder.
                val p1 = first as String
                val p2 = second as List<*>
                val dto1 = target as ValuesBuilder
                dto1.appendAll(p1, p2)
                Unit
            }
        }
    }
}
