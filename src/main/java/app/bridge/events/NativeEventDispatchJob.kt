/*
 * Routes a native event to actions on an ad flow controller, one action per registered event of
 * that type. dispatch first asks the host's request interceptor whether to drop the event, then
 * reads the events registered for the type from host.lock. It keeps those whose filter ids are
 * empty or match an id known to host.status. Each kept event runs the branch for its kind, either
 * a router call or a task launched on the template host. Each event runs inside its own try/catch,
 * so one failure does not stop the events after it.
 */
package app.bridge.events

import ads.AdFlowController
import android.content.Context
import animation.AnimationEventInterceptor
import animation.LoadingState
import browser.UrlOpener
import callbacks.ResultCallback
import com.bumptech.glide.c_2
import com.moloco.sdk.internal.publisher.nativead.model.g_2
import kotlinx.coroutines.launch
import prefs.PrefsStore
import render.EventType
import render.NativeEventKind
import template.ClickTargetTask
import template.HideTargetTask
import template.SetValueTask
import template.ShowTargetTask
import template.TemplateHost
import java.util.Arrays

class NativeEventDispatchJob(
    val host: AdFlowController,
    val params: Array<Any?>,
    val eventType: EventType,
) {
    fun dispatch() {
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList before the insert; params
        // itself is left untouched. For example params [5, "x"] becomes [eventType, 5, "x"].
        val arrayList = ArrayList(Arrays.asList(*Arrays.copyOf(params, params.size)))
        arrayList.add(0, eventType)

        // The event is dropped while the current view or the event's view is in an active state
        val eventType1 = arrayList.getOrNull(0)
        // Because of the insert at index 0, idx1 is the first original parameter, read as the
        // target view id.
        val idx1 = arrayList.getOrNull(1)
        val interceptor = host.request
        val intercepted = if (
            eventType1 is EventType && idx1 is Int &&
            AnimationEventInterceptor.interceptedEvents.contains(eventType1)
        ) {
            val handler = interceptor.handler
            // A null or -1 id from viewIdProvider means there is no current view, so loadingView
            // stays null.
            val loadingView = interceptor.viewIdProvider()?.takeIf { it != -1 }?.let {
                handler.delegate[it] as LoadingState?
            }
            // Comparing with true treats a missing state or a null flag as not visible.
            val viewExists = loadingView?.visible?.get() == true
            val targetExists = handler.delegate[idx1] as LoadingState?
            val targetState = targetExists?.visible?.get() == true
            // Either view being visible drops the event; e.g. current view hidden and target
            // visible gives true, and dispatch returns.
            val result = viewExists || targetState
            c_2.i(
                "AdAnimationEventInterceptor",
                "Intercept result=$result; eventType=$eventType1; viewId=$idx1",
                false
            )
            result
        } else false
        if (intercepted) return

        // A missing or empty list for this event type ends dispatch with nothing run.
        val eventList = host.lock[eventType]?.takeUnless { it.isEmpty() } ?: return
        val loadingCache = host.status
        // An event with filter ids is only kept when at least one of its ids is known
        val filtered = eventList.filter { event ->
            if (event.filterIds.isEmpty()) true
            else {
                // Filter ids are compared as strings.
                val strings = event.filterIds.map { it.toString() }
                // The lock is held across the whole loop, and the block returns true at the first
                // known id.
                synchronized(loadingCache.b.lock) {
                    for (str in strings) {
                        if (loadingCache.b.hasId(str)) return@synchronized true
                    }
                    false
                }
            }
        }
        for (event in filtered) {
            val router = host.adUnitManager
            // Each event gets fresh copies of params, so an action that writes into its array
            // cannot change the next event's arguments.
            val paramsCopy = Arrays.copyOf(params, params.size)
            val action = event.kind
            val actionParams = Arrays.copyOf(paramsCopy, paramsCopy.size)
            val target = event.target
            val value = event.value
            val adapter = router.c
            try {
                when (action) {
                    NativeEventKind.SHOW -> router.r(eventType, action, value)
                    NativeEventKind.PERFORM_ACTION -> {
                        // The url is the value's string if non-empty, otherwise the first
                        // parameter's string; e.g. value null and params [42] gives "42".
                        val url = value?.toString().takeUnless { it.isNullOrEmpty() }
                            ?: actionParams.takeIf { it.isNotEmpty() }?.get(0)?.toString()
                        // A null or blank url skips opening and calls g_2.f with the label "open
                        // url".
                        if (url != null && !url.isBlank()) {
                            router.o(eventType, action, "%s", url)
                            val templateHost = adapter.c as TemplateHost
                            // The host callback hears onUrlOpening before UrlOpener is invoked
                            // with the result callback.
                            templateHost.callback?.onUrlOpening()
                            val resultCallback = ResultCallback(templateHost)
                            UrlOpener.open(adapter.b as Context, url, resultCallback)
                        } else g_2.f(eventType, action, "open url")
                    }
                    NativeEventKind.LOAD_URL -> router.m(eventType, action, value, *actionParams)
                    NativeEventKind.DISCARD_ADS -> router.y(eventType, action)
                    NativeEventKind.POST_ACTION -> router.b(eventType, action)
                    NativeEventKind.BUILD_FORM -> router.s(eventType, action, target, *actionParams)
                    NativeEventKind.EXECUTE_ACTION -> router.A(eventType, action, target, *actionParams)
                    NativeEventKind.UPDATE_FIELD -> {
                        router.o(eventType, action, "target - %s", target)
                        val templateHost = adapter.c as TemplateHost
                        // ShowTargetTask is launched as a coroutine on the host's scope and
                        // dispatcher, so dispatch returns before the task finishes.
                        TemplateHost.scopeFor(templateHost, templateHost).launch(
                            templateHost.environment.dispatcherProvider.dispatcher(),
                            block = ShowTargetTask(templateHost, target, null)
                        )
                    }
                    NativeEventKind.REBUILD_FORM -> router.z(eventType, action, target, *actionParams)
                    NativeEventKind.PERFORM_CLICK -> router.n(eventType, action, target, *actionParams)
                    NativeEventKind.CACHE_FORM -> router.x(eventType, action, target, *actionParams)
                    NativeEventKind.MANIPULATE_DATA -> router.k(eventType, action, target, value)
                    // A null value makes this branch do nothing, not even the log call.
                    NativeEventKind.SAVE_FIELDS -> if (value != null) {
                        val valueStr = value.toString()
                        router.o(eventType, action, "target - %s, value - %s", target, valueStr)
                        val templateHost = adapter.c as TemplateHost
                        TemplateHost.scopeFor(templateHost, templateHost).launch(
                            templateHost.environment.dispatcherProvider.dispatcher(),
                            block = SetValueTask(templateHost, target, null, valueStr)
                        )
                    }
                    NativeEventKind.DISABLE_ACTION -> router.l(eventType, action, target, value, *actionParams)
                    // This kind launches HideTargetTask, on the same scope and dispatcher as the
                    // other task branches.
                    NativeEventKind.DISPLAY_MESSAGE -> {
                        router.o(eventType, action, "target - %s", target)
                        val templateHost = adapter.c as TemplateHost
                        TemplateHost.scopeFor(templateHost, templateHost).launch(
                            templateHost.environment.dispatcherProvider.dispatcher(),
                            block = HideTargetTask(templateHost, target, null)
                        )
                    }
                    // This kind launches ClickTargetTask for the target.
                    NativeEventKind.RESOLVE_REFERENCE -> {
                        router.o(eventType, action, "target - %s", target)
                        val templateHost = adapter.c as TemplateHost
                        TemplateHost.scopeFor(templateHost, templateHost).launch(
                            templateHost.environment.dispatcherProvider.dispatcher(),
                            block = ClickTargetTask(templateHost, target, null)
                        )
                    }
                    NativeEventKind.DELIVER_PAYLOAD -> {
                        // A null or blank value and a value PrefsStore.parse rejects both lead to
                        // g_2.f with "value". Only a parsed config reaches onParams.
                        val configStr = value?.toString().takeUnless { it.isNullOrBlank() }
                        if (configStr == null) {
                            g_2.f(eventType, action, "value")
                        } else {
                            val config = PrefsStore.parse(configStr)
                            if (config == null) g_2.f(eventType, action, "value")
                            else {
                                router.o(eventType, action, "%s", configStr)
                                (adapter.c as TemplateHost).callback?.onParams(config)
                            }
                        }
                    }
                    NativeEventKind.DELIVER_EVENT -> router.p(eventType, action, value)
                    // The log call gets a null format string before the host callback hears
                    // onDismiss.
                    NativeEventKind.NOTIFY_DISMISS -> {
                        router.o(eventType, action, null)
                        (adapter.c as TemplateHost).callback?.onDismiss()
                    }
                    // The same pattern holds, ending in onClose.
                    NativeEventKind.NOTIFY_CLOSE -> {
                        router.o(eventType, action, null)
                        (adapter.c as TemplateHost).callback?.onClose()
                    }
                    else -> {}
                }
            } catch (t: Throwable) {
                // Any Throwable, errors included, is passed to c_2.o, and the loop goes on to the
                // next event.
                c_2.o(t)
            }
        }
    }
}
