package app.settings.state

import android.view.View
import android.widget.FrameLayout

// General-purpose slots; what each one holds depends on the constructor used.
// The app builds it only with the nine-view constructor (the list native banner, AdMediumBannerListResView);
// the merged class's other parts (Fetch download internals, Crashlytics settings, Moloco MRAID) are SDK code,
// kept below as text only, with their imports and the SDK supertype.
class SettingsStateHolder {
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var fourth: Any? = null
    @JvmField
    var fifth: Any? = null
    @JvmField
    var sixth: Any? = null
    @JvmField
    var seventh: Any? = null
    @JvmField
    var eighth: Any? = null
    @JvmField
    var ninth: Any? = null

    constructor(
        view: View?,
        view1: View?,
        view2: View?,
        view3: View?,
        view4: View?,
        view5: View?,
        view6: View?,
        view7: View?,
        layout: FrameLayout?
    ) {
        first = view
        second = view1
        third = view2
        fourth = view3
        fifth = view4
        sixth = view5
        seventh = view6
        eighth = view7
        ninth = layout
    }

    // The list native banner's views (nine-view constructor) under the names its callbacks use.
    val view get() = first
    val pending get() = second
    val lock get() = third
    val adIcon get() = third
    val listeners get() = fourth
    val cache get() = fifth
    val fetchHandler get() = sixth
    val handler get() = seventh
    val cardView get() = seventh
    val adMediaFrame get() = eighth
    val runnable get() = ninth

    /* SDK parts of the merged class (not the app's):
    class SettingsStateHolder : o_2

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.collections.Lists
import app.coroutines.Cancellable
import app.coroutines.CancellableJob
import app.coroutines.Scopes
import app.coroutines.context.ContextElement
import app.coroutines.flow.StateFlows
import app.coroutines.main.MainDispatcherHolder
import app.crash.model.DeviceDetails
import app.crash.model.ProcessDetails
import app.display.Dimensions
import app.fetch.actions.ActionTask
import app.fetch.callback.Callback
import app.fetch.core.FetchConfiguration
import app.fetch.core.FetchListener
import app.fetch.db.DownloadProvider
import app.fetch.internal.EnqueueTask
import app.fetch.internal.FetchHandler
import app.fetch.internal.FetchTask
import app.fetch.internal.NotificationRelay
import app.fetch.internal.ProgressReporter
import app.fetch.listener.DownloadObserver
import app.fetch.listener.ResultRelay
import app.fetch.provider.ProviderHandle
import app.fetch.tasks.IdListAction
import app.fetch.util.FetchLogger
import app.fetch.util.HandlerWrapper
import app.functions.Action
import app.settings.model.CachePolicy
import app.settings.model.CachedSettings
import app.settings.parse.SettingsJsonParser
import app.support.ResultConsumer
import app.tasks.ScheduledTask
import app.tasks.util.TaskScheduler
import app.text.Strings
import app.tracking.PreDrawTracker
import app.ui.adapter.LayoutChangeRelay
import app.wallpaper.ui.SettingsFileStore
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o_2
import com.tonyodev.fetch2.Request
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference


    /**
     * Each edge is converted separately using the Context held in first. The holder built in the
     * WebView constructor keeps the application context there.
     */
    fun convertRect(rect: Rect, rect2: Rect) {
        val left = rect.left.toFloat()
        val context = first as Context?
        rect2.set(
            Dimensions.toDp(left, context),
            Dimensions.toDp(rect.top.toFloat(), context),
            Dimensions.toDp(rect.right.toFloat(), context),
            Dimensions.toDp(rect.bottom.toFloat(), context)
        )
    }

    /**
     * Observers are held weakly, so registering one does not keep it alive. WeakReference compares
     * by identity, so adding the same observer twice creates two entries, and it must be removed
     * twice.
     */
    fun addListener(id: Int, observer: DownloadObserver?) {
        synchronized(third!!) {
            var set = (fourth as LinkedHashMap<Int, MutableSet<WeakReference<*>>>)[id]
            if (set == null) {
                set = LinkedHashSet()
            }
            set.add(WeakReference(observer))
            (fourth as LinkedHashMap<Int, MutableSet<WeakReference<*>>>)[id] = set
        }
    }

    /**
     * pid through timestamp are required, while eighth and ninth may stay null. Every missing name
     * is listed; for example, null pid and rss give "Missing required properties: pid rss".
     */
    fun buildProcessDetails(): ProcessDetails {
        var missingRequiredProperties: String
        if ((first as Int?) == null) {
            missingRequiredProperties = " pid"
        } else {
            missingRequiredProperties = ""
        }
        if ((second as String?) == null) {
            missingRequiredProperties = missingRequiredProperties + " processName"
        }
        if ((third as Int?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " reasonCode")
        }
        if ((fourth as Int?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " importance")
        }
        if ((fifth as Long?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " pss")
        }
        if ((sixth as Long?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " rss")
        }
        if ((seventh as Long?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " timestamp")
        }
        if (missingRequiredProperties.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missingRequiredProperties)
        }
        return ProcessDetails(
            first as Int?,
            second as String?,
            third as Int?,
            fourth as Int?,
            fifth as Long?,
            sixth as Long?,
            seventh as Long?,
            eighth as String?,
            ninth as List<*>?
        )
    }

    /**
     * model, manufacturer and modelClass must be set here even though they are passed on as
     * nullable values.
     */
    fun buildDeviceDetails(): DeviceDetails {
        var missingRequiredProperties: String
        if ((first as Int?) == null) {
            missingRequiredProperties = " arch"
        } else {
            missingRequiredProperties = ""
        }
        if ((second as String?) == null) {
            missingRequiredProperties = missingRequiredProperties + " model"
        }
        if ((third as Int?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " cores")
        }
        if ((fourth as Long?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " ram")
        }
        if ((fifth as Long?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " diskSpace")
        }
        if ((sixth as Boolean?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " simulator")
        }
        if ((seventh as Int?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " state")
        }
        if ((eighth as String?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " manufacturer")
        }
        if ((ninth as String?) == null) {
            missingRequiredProperties = Strings.concat(missingRequiredProperties, " modelClass")
        }
        if (missingRequiredProperties.isNotEmpty()) {
            val message = "Missing required properties:" + missingRequiredProperties
            throw IllegalStateException(message)
        }
        // After the checks above, these non-null casts cannot meet a null.
        val arch = first as Int
        val model = second as String?
        val cores = third as Int
        val ram = fourth as Long
        val diskSpace = fifth as Long
        val simulator = sixth as Boolean
        val state = seventh as Int
        val manufacturer = eighth as String?
        val modelClass = ninth as String?
        return DeviceDetails(model, arch, cores, manufacturer, ram, state, modelClass, diskSpace, simulator)
    }

    /**
     * The cancel step is skipped when third is null, which the WebView constructor leaves unset.
     * The layout listener added in that constructor is always removed.
     */
    override fun destroy() {
        val job: Cancellable? = third as CancellableJob?
        if (job != null) {
            job.cancel(null)
        }
        val listener = fourth as LayoutChangeRelay?
        (first as WebView).removeOnLayoutChangeListener(listener)
    }

    /**
     * This takes the same lock as addListener and removeListener, so it cannot interleave with
     * them. seventh and ninth are kept.
     */
    fun clearAll() {
        synchronized(third!!) {
            (fourth as LinkedHashMap<*, *>).clear()
            (fifth as LinkedHashMap<*, *>).clear()
            (sixth as ArrayList<*>).clear()
            (eighth as LinkedHashMap<*, *>).clear()
        }
    }

    /**
     * The post happens under the seventh lock, so awaitOnEnqueues blocks while a post is in
     * progress. The holder is returned so calls can be chained.
     */
    fun enqueue(request: Request?, callback: Callback?, errorCallback: Callback?): SettingsStateHolder {
        val requests = Lists.single(request)
        val relay = ResultRelay(this, errorCallback, callback, 6)
        synchronized(seventh!!) {
            (second as HandlerWrapper).post(EnqueueTask(requests, this, errorCallback, relay))
        }
        return this
    }

    fun runOnHandler(action: Action?, consumer: ResultConsumer?) {
        synchronized(seventh!!) {
            (second as HandlerWrapper).post(ActionTask(action, this, consumer))
        }
    }

    /**
     * Returns null when the lookup is skipped, when nothing is cached, when the cache has expired
     * (unless expiration is ignored), or when reading or parsing throws. Expiry uses a strict
     * comparison, so settings expiring at exactly the current millisecond are still returned.
     */
    fun getCachedSettings(policy: CachePolicy?): CachedSettings? {
        var result: CachedSettings? = null
        try {
            if (CachePolicy.SKIP_CACHE_LOOKUP == policy) {
                return result
            }
            val cachedJson = (fifth as SettingsFileStore).readCachedSettings()
            if (cachedJson == null) {
                // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return result
            }
            val settings = (third as SettingsJsonParser).parse(cachedJson)
            logJsonDebug("Loaded cached settings: ", cachedJson)
            val currentTimeMillis = System.currentTimeMillis()
            if (CachePolicy.IGNORE_CACHE_EXPIRATION != policy && settings.expiresAtMillis < currentTimeMillis) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                }
                return result
            }
            result = settings
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }
            return result
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            return result
        }
    }

    val currentSettings: CachedSettings?
        get() {
            return (eighth as AtomicReference<*>).get() as CachedSettings?
        }

    /**
     * This only waits for a post that holds the lock to finish. It does not wait for the posted
     * task to run on the handler.
     */
    fun awaitOnEnqueues() {
        synchronized(seventh!!) {
            // Returns only once work holding the same lock has finished.
        }
    }

    fun scheduleProgressReport() {
        val interval = (first as FetchConfiguration).reportIntervalMillis
        val handlerWrapper = second as HandlerWrapper
        val reporter = ninth as ProgressReporter
        // Checking closed under the wrapper's lock means no report is posted after the wrapper has
        // been closed.
        synchronized(handlerWrapper.lock) {
            if (!handlerWrapper.closed) {
                handlerWrapper.handler.postDelayed(reporter, interval)
            }
        }
    }

    fun submitForId(id: Int): SettingsStateHolder {
        val ids = Lists.single(id)
        val consumer = ResultConsumer(6)
        runOnHandler(IdListAction(7, this, ids), consumer)
        return this
    }

    fun removeListener(id: Int, fetchListener: FetchListener) {
        synchronized(third!!) {
            val set = (fourth as LinkedHashMap<Int, MutableSet<WeakReference<*>>>)[id]
            val iterator = set?.iterator()
            if (iterator != null) {
                // Only the first reference to the listener is removed.
                while (iterator.hasNext()) {
                    if (iterator.next().get() == fetchListener) {
                        iterator.remove()
                        break
                    }
                }
            }
        }
    }

    fun stopTracking() {
        // The pre-draw listener is removed only while the observer is alive, since a dead
        // ViewTreeObserver throws IllegalStateException. All three flags are cleared even when the
        // view has already been collected.
        synchronized(sixth!!) {
            (seventh as AtomicBoolean).set(false)
            val view = (first as WeakReference<*>).get() as View?
            if (view != null) {
                com.bumptech.glide.c_2.i("VisibilityTracker", "Stop tracking - %s", false, view)
                val viewTreeObserver = view.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(fifth as PreDrawTracker?)
                }
            }
            TaskScheduler.cancel(fourth as ScheduledTask?)
            (eighth as AtomicBoolean).set(false)
            (ninth as AtomicBoolean).set(false)
        }
    }

    /**
     * sixth refers to the same flow as fifth, and ninth to the same flow as eighth, so an update
     * through either slot is seen through the other. destroy undoes the listener registration made
     * here.
     */
    constructor(view: WebView, context: Context, contextElement: ContextElement?) {
        first = view
        second = Scopes.scopeOf(contextElement, MainDispatcherHolder.dispatcher)
        val listener = LayoutChangeRelay(this, 5)
        fourth = listener
        view.addOnLayoutChangeListener(listener)
        fifth = StateFlows.mutableOf(false)
        sixth = fifth
        // Separate holder used for rect conversion against the application context.
        val rectConverter = SettingsStateHolder()
        val applicationContext = context.applicationContext
        rectConverter.first = applicationContext
        rectConverter.second = Rect()
        rectConverter.third = Rect()
        rectConverter.fourth = Rect()
        rectConverter.fifth = Rect()
        rectConverter.sixth = Rect()
        rectConverter.seventh = Rect()
        rectConverter.eighth = Rect()
        rectConverter.ninth = Rect()
        seventh = rectConverter
        eighth = StateFlows.mutableOf(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.K_2(rectConverter)
        )
        ninth = eighth
    }

    constructor(
        config: com.smaato.sdk.core.remoteconfig.publisher.b_2?,
        downloadProvider: DownloadProvider?,
        uiHandler: Handler
    ) {
        first = config
        second = uiHandler
        third = Any()
        fourth = LinkedHashMap<Any?, Any?>()
        fifth = LinkedHashMap<Any?, Any?>()
        sixth = ArrayList<Any?>()
        val thread = HandlerThread("FetchNotificationsIO")
        thread.start()
        seventh = Handler(thread.looper)
        eighth = LinkedHashMap<Any?, Any?>()
        ninth = NotificationRelay(this)
    }

    /**
     * Construction itself starts work: a FetchTask is posted and the first progress report is
     * scheduled. seventh is the lock that enqueue, runOnHandler and awaitOnEnqueues share.
     */
    constructor(
        configuration: FetchConfiguration,
        handlerWrapper: HandlerWrapper,
        uiHandler: Handler,
        fetchHandler: FetchHandler,
        logger: FetchLogger,
        coordinator: SettingsStateHolder?,
        providerHandle: ProviderHandle?
    ) {
        first = configuration
        second = handlerWrapper
        third = uiHandler
        fourth = fetchHandler
        fifth = logger
        sixth = coordinator
        seventh = Any()
        eighth = LinkedHashSet<Any?>()
        val reporter = ProgressReporter(this)
        ninth = reporter
        handlerWrapper.post(FetchTask(this, 0))
        val interval = configuration.reportIntervalMillis
        synchronized(handlerWrapper.lock) {
            if (!handlerWrapper.closed) {
                handlerWrapper.handler.postDelayed(reporter, interval)
            }
        }
    }

    /**
     * Leaves every slot null. Callers must fill the slots that the methods they use rely on.
     */
    constructor()

    companion object {

        @JvmStatic
        fun logJsonDebug(message: String?, json: JSONObject) {
            // The text is built even when debug logging is off; only the write depends on the log
            // level.
            val text = Strings.startBuilder(message).append(json.toString()).toString()
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", text, null)
            }
        }
    }
    */
}
