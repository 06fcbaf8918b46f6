package app.centercontroller.callbacks

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.prisanex.app.activity.DiyWallpaperActivity
import diy.DiyWallpaperFileTask
import files.FileStrings
import java.io.File
import kotlinx.coroutines.launch

/**
 * A deferred task; [selector] picks which of the bundled actions [invoke] runs on [target] and [context].
 * Main code constructs selector 16 (WallpaperViewSetup, DIY export); the other selectors of this merged
 * class belonged to SDK code and are not carried. A branch marked WAITS is restored by whoever brings its
 * target class into the build (text: git show ce6029b:src/main/java/app/centercontroller/callbacks/TaggedTask.kt).
 */
class TaggedTask(
    val selector: Int,
    val target: Any?,
    val context: Any?,
) : () -> Any? {
    /**
     * Takes the Context before the target and swaps them into the primary order, so both
     * constructors build the same task.
     */
    constructor(selector: Int, context: Context, target: Any?) : this(selector, target, context)

    /**
     * Each branch casts target and context to the types that branch expects, so a task built with
     * the wrong pair for its selector fails with ClassCastException only when invoked.
     */
    override fun invoke(): Any? =
        when (selector) {
            16 -> {
                // The file contents are taken on the calling thread, before the coroutine is
                // launched on the activity's lifecycle scope.
                // The (Context, target) constructor puts the activity in context and the file in target.
                val data = FileStrings.fromFile(target as File)
                val activity = context as DiyWallpaperActivity
                activity.lifecycleScope.launch(block = DiyWallpaperFileTask(activity, data, null))
                Unit
            }
            else -> throw IllegalArgumentException("selector $selector")
        }
}

/* SDK selectors (InMobi, Moloco, kotlinx.serialization, panel) and imports of this merged class: kept as text, their classes are not in this build.
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bridge.DelegatingHandler
import app.home.center.HomeCenterAdapter2
import app.media.HomeCenterBinding
import app.wallpaper.ui.SearchTextWatcher
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ao
import com.inmobi.media.sn
import com.inmobi.media.tn
import com.inmobi.media.u5
import com.inmobi.media.zo
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.prisanex.app.activity.DiyWallpaperActivity
import app.datastore2.DataStoreDelegate
import descriptors.EnumValuesDescriptor
import diy.DiyWallpaperFileTask
import enums.EnumValuesSerializer
import files.FileStrings
import http.ParsedUrl
import java.io.File
import jsonsupport.JsonNameMaps
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import observers.LifecycleObserverCallback
import state.MutableValue
            0 -> {
                val controllerView = target as HomeCenterControllerView
                val homeCenterControllerHandler = DelegatingHandler(controllerView)
                val homeCenterBinding = HomeCenterBinding(controllerView, context as Context, false, 8)
                HomeCenterAdapter2(homeCenterControllerHandler, homeCenterBinding)
            }

            1 -> InMobiBanner.a(target as InMobiBanner, context as ByteArray)
            2 -> Ao.a(target as View, context as zo)
            3 -> com.inmobi.media.c_2.a(target as com.inmobi.media.c_2, context as u5)
            4 -> com.inmobi.media.q_2.a(context as Context, target as com.inmobi.media.k_2)
            5 -> tn.a(target as View, context as sn)
            6 -> {
                (target as TextView).removeTextChangedListener(context as SearchTextWatcher?)
                Unit
            }
            7 -> {
                val frameLayout = target as FrameLayout
                val attachCallback = context as com.moloco.sdk.internal.b_2
                // An already attached layout gets the callback at once; otherwise the callback
                // waits for an attach-state listener.
                if (frameLayout.isAttachedToWindow) {
                    com.moloco.sdk.internal.b_2.a(attachCallback, frameLayout)
                } else {
                    frameLayout.addOnAttachStateChangeListener(
                        com.moloco.sdk.internal.a_2(frameLayout, attachCallback, frameLayout)
                    )
                }
                Unit
            }
            8 -> {
                (target as MolocoInitializationListener).onMolocoInitializationStatus(context as MolocoInitStatus)
                Unit
            }
            9 -> {
                (target as View).removeOnAttachStateChangeListener(context as View.OnAttachStateChangeListener?)
                Unit
            }
            10 -> {
                (target as androidx.lifecycle.w_2).c(context as LifecycleObserverCallback)
                Unit
            }
            11 -> {
                val template = context as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.d_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.b_2(
                    target as String,
                    template.a,
                    template.c,
                )
            }
            12 -> {
                (target as (String) -> Any?).invoke(context as String)
                Unit
            }
            13 -> {
                val linearList = mutableListOf<String>()
                val trackingFirst = mutableListOf<String>()
                val trackingSecond = mutableListOf<String>()
                val linearGroups = mutableListOf<List<String>>()
                val otherGroups = mutableListOf<List<String>>()
                // A null source yields a result whose four lists are all empty.
                val source = context as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.k_2?
                if (source != null) {
                    for (group in source.c) {
                        val linearGroup = mutableListOf<String>()
                        val otherGroup = mutableListOf<String>()
                        val blankEntries =
                            mutableListOf<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.j>()
                        // Only entries whose d value is missing or blank are collected
                        for (entry in group as Iterable<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.j>) {
                            if (entry.d.isNullOrBlank()) {
                                blankEntries.add(entry)
                            }
                        }
                        // Linear entries feed the flat lists shared across all groups, while each
                        // group also fills its own per-group lists.
                        for (entry in blankEntries) {
                            when (val content = entry.e) {
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.l_2 -> {
                                    val linear = content.a
                                    linearList.addAll(linear.d)
                                    val trackingEvents = linear.e
                                    if (trackingEvents != null) {
                                        trackingFirst.addAll(trackingEvents.b)
                                        trackingSecond.addAll(trackingEvents.c)
                                    }
                                    linearGroup.addAll(linear.f)
                                }
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.k_2 ->
                                    otherGroup.addAll(content.a)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // One entry is added per group even when empty, so linearGroups and
                        // otherGroups stay index-aligned with source.c.
                        linearGroups.add(linearGroup)
                        otherGroups.add(otherGroup)
                    }
                }
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l_2(
                    linearList,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a_2(
                        null,
                        trackingFirst,
                        trackingSecond,
                    ),
                    linearGroups,
                    otherGroups,
                )
            }
            14 -> {
                // The flag is set to true before the callback runs, so the callback already sees
                // it as true.
                MolocoLogger.info(
                    "AdWebViewRenderer",
                    "Countdown finished - skip button is now available"
                )
                (target as MutableValue<Boolean>).value = true
                (context as () -> Any?).invoke()
                Unit
            }

            15 -> {
                // An empty segment list returns "" without reading context.
                val segments = target as ArrayList<*>
                if (segments.isEmpty()) {
                    ""
                } else {
                    val url = context as ParsedUrl
                    // Path starts after "<scheme>://"
                    val pathStart = url.urlString.indexOf('/', url.scheme.name.length + 3)
                    // With no '/' after the scheme and authority, the path is "".
                    if (pathStart != -1) {
                        val urlString = url.urlString
                        val pathEnd = urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
                        if (pathEnd == -1) {
                            urlString.substring(pathStart)
                        } else {
                            urlString.substring(pathStart, pathEnd)
                        }
                    } else {
                        ""
                    }
                }
            }

            17 -> {
                val uri = context as Context
                val fileName = (target as DataStoreDelegate).name
                // Resolves under the application's filesDir, independent of which Context was
                // passed. For example, name "settings" gives
                // <filesDir>/datastore/settings.preferences_pb.
                java.io.File(uri.applicationContext.filesDir, "datastore/$fileName.preferences_pb")
            }

            18 -> {
                val serializer = target as EnumValuesSerializer
                // A cached descriptor is returned as is. Otherwise one is built, named by context,
                // with one non-optional element per enum constant in array order.
                var descriptor = serializer.cachedDescriptor as EnumValuesDescriptor?
                if (descriptor == null) {
                    val values = serializer.values as Array<Enum<*>>
                    descriptor = EnumValuesDescriptor(context as String, values.size)
                    for (value in values) {
                        descriptor.addElement(value.name, false)
                    }
                }
                descriptor
            }
            else -> {
                // Maps alternative JSON names to element indices. LinkedHashMap keeps insertion
                // order.
                val linkedHashMap = LinkedHashMap<String, Int>()
                val json = context as Json
                val descriptor = target as SerialDescriptor
                // Case-insensitive decoding only applies to enum descriptors. In that case both
                // JsonNames aliases and element names are lowercased.
                val lowercaseNames =
                    json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                JsonNameMaps.resolveNamingStrategy(descriptor, json)
                for (i in 0 until descriptor.elementsCount) {
                    val jsonNames = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
                    if (jsonNames != null) {
                        for (name in jsonNames.names) {
                            val key = if (lowercaseNames) name.lowercase() else name
                            JsonNameMaps.putName(linkedHashMap, descriptor, key, i)
                        }
                    }
                    // Element names are only added when lowercasing; otherwise the map holds only
                    // JsonNames aliases.
                    val elementName =
                        if (lowercaseNames) descriptor.getElementName(i).lowercase() else null
                    if (elementName != null) JsonNameMaps.putName(linkedHashMap, descriptor, elementName, i)
                }
                // An empty map is returned as emptyMap() instead of the empty LinkedHashMap.
                if (linkedHashMap.isEmpty()) emptyMap<String, Int>() else linkedHashMap
            }
*/
