/*
 * Maps an integer mode to a one-argument function, so one factory serves many call sites. Each
 * mode casts its Any? argument to the type it expects. It then either returns a computed value or
 * applies side effects and returns Unit. Mode 0 decides whether a touch falls outside the usable
 * center-control grid. The SQL modes read statement rows, and the client modes wire pipelines and
 * plugins. Any argument of the wrong type throws at the cast.
 */
package app.centercontrol

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.client.ClientConfig
import app.client.ClientHost
import app.http.AgentConfig
import app.http.CorePlugin
import app.http.NativeAdProvider
import app.http.SupportPlugin
import app.paging.pipeline.PipelineStep
import app.request.RequestPhases
import app.response.ResponsePhases
import app.semantics.SemanticsReceiver
import app.semantics.SemanticsSetters
import app.serialization.JsonSettings
import app.sql.SqlStatement

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Jh_2
import com.inmobi.media.Lg_2
import com.inmobi.media.Se_2
import com.inmobi.media.Vg_2
import com.inmobi.media.Wg_2
import com.inmobi.media.Wj
import com.inmobi.media.ci
import com.inmobi.media.d6_2
import com.inmobi.media.ki
import com.inmobi.media.r7_2
import com.inmobi.media.w3_2
import com.moloco.sdk.internal.ortb.model.h0_2
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView

import org.json.JSONObject

internal fun DispatchFunction(mode: Int): (Any?) -> Any? {
    return { o: Any? ->
        when (mode) {
            0 -> {
                // The result is false whenever the controller view is missing, the home view is
                // hidden, or either guide overlay is showing, so touches pass through only while
                // the grid is in plain view.
                val event = o as MotionEvent
                val controllerView = WindowController.controllerView
                // True when the touch misses the grid or lands on an empty or placeholder cell.
                controllerView != null &&
                        (controllerView.viewHolder.homeView as HomeCenterControllerView).visibility == View.VISIBLE &&
                        controllerView.guideOverlay?.visibility != View.VISIBLE &&
                        controllerView.secondGuideOverlay?.visibility != View.VISIBLE &&
                        (controllerView.viewHolder.homeView as HomeCenterControllerView).let { homeView ->
                            val rv = homeView.binding.gridRecycle as RecyclerView
                            // This converts raw screen coordinates into the grid's own space,
                            // which findChildViewUnder expects; for example, a grid at screen
                            // (100, 200) and a raw touch at (150, 260) give (50, 60).
                            val loc = IntArray(2)
                            rv.getLocationOnScreen(loc)
                            val pointX = event.rawX - loc[0]
                            val pointY = event.rawY - loc[1]
                            // Both ranges include their ends, so a touch exactly on the right or
                            // bottom edge still goes to the child lookup.
                            if (pointX in 0f..rv.width.toFloat() && pointY in 0f..rv.height.toFloat()) {
                                val childView = rv.findChildViewUnder(pointX, pointY)
                                childView == null || homeView.isPlaceholderView(childView)
                            } else {
                                true
                            }
                        }
            }
            1 -> {
                val model = o as HomeCenterControllerModel
                model.type.value.toString()
            }
            // Modes 2 through 15 pass the cast argument to a single helper and return that
            // helper's result unchanged.
            2 -> B1_2.a(o as AppSetIdInfo)
            3 -> Jh_2.a(o as I2_2)
            4 -> Lg_2.a(o as String)
            5 -> Lg_2.b(o as String)
            6 -> Se_2.a(o as Map.Entry<String, String>)
            7 -> Vg_2.a(o as Wg_2)
            8 -> Wj.a(o as I2_2)
            9 -> ci.b(o as ki)
            10 -> ci.a(o as ki)
            11 -> ci.c(o as ki)
            12 -> ci.a(o as JSONObject)
            13 -> d6_2.a(o as Int)
            14 -> r7_2.a(o as ci)
            15 -> w3_2.a(o as I2_2)
            16 -> {
                val interpreter = o as SqlStatement
                // This returns the step result, which mode 17 treats as true while a row is
                // available.
                interpreter.step()
            }
            17 -> {
                val interpreter = o as SqlStatement
                // Collects the first column of every remaining row; a statement with no rows gives
                // an empty list, and toInt keeps only the low 32 bits of each Long.
                buildList {
                    while (interpreter.step()) {
                        add(interpreter.getLong(0).toInt())
                    }
                }
            }
            // isInstance returns false for null, so a null argument yields false here.
            18 -> io.bidmachine.analytics.internal.h.a_2::class.java.isInstance(o)
            19 -> o == null
            20 -> {
                val client = o as ClientHost
                // Adds one step on the send phase, then adds the ad provider and a second step to
                // the same receive phase, in that order.
                val firstStep = PipelineStep(3, null, 2)
                client.requestPipeline.intercept(RequestPhases.sendPhase, firstStep)
                val adProvider = NativeAdProvider(client, null)
                val receivePipeline = client.receivePipeline
                val phase = ResponsePhases.receivePhase
                receivePipeline.intercept(phase, adProvider)
                receivePipeline.intercept(phase, PipelineStep(3, null, 3))
                Unit
            }
            // Modes 21 and 22 ignore their argument; mode 23 reuses mode 21 as an empty
            // configuration block for both plugins.
            21 -> Unit
            22 -> Unit
            23 -> {
                val p = o as ClientConfig
                p.install(CorePlugin.plugin, DispatchFunction(21))
                p.install(SupportPlugin.plugin, DispatchFunction(21))
                Unit
            }
            24 -> {
                val agentConfig = o as AgentConfig
                // The nested value must be a String, or the cast throws before the agent is set.
                val value = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2.a.value
                        as com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2).a.value as String
                agentConfig.agent = value
                Unit
            }
            25 -> {
                // Modes 25 and 26 behave the same way: a null argument falls back to the value
                // held in j.a before j.d is called.
                val it = o as h0_2?
                com.moloco.sdk.internal.j.d(it ?: com.moloco.sdk.internal.j.a.value as h0_2)
            }
            26 -> {
                val responseIntent = o as h0_2?
                com.moloco.sdk.internal.j.d(responseIntent ?: com.moloco.sdk.internal.j.a.value as h0_2)
            }
            27 -> {
                val playbackControlButtonSemantics = o as SemanticsReceiver
                // The label and the tag receive the same text.
                SemanticsSetters.setLabel(playbackControlButtonSemantics, "playback_control_button")
                SemanticsSetters.setTag(playbackControlButtonSemantics, "playback_control_button")
                Unit
            }
            28 -> {
                val builder = o as JsonSettings
                // Only these two flags change on the builder; any other setting keeps its existing
                // value.
                builder.allowLenient = true
                builder.skipUnknown = true
                Unit
            }
            else -> {
                // Any mode above 28, and any negative mode, lands here and expects a semantics
                // receiver.
                val semanticsProperties = o as SemanticsReceiver
                SemanticsSetters.setLabel(semanticsProperties, "Watermark Overlay")
                SemanticsSetters.setTag(semanticsProperties, "Watermark Overlay")
                Unit
            }
        }
    }
}
