/*
 * Packs up to four untyped arguments and an integer tag into one Runnable, so many unrelated
 * deferred jobs can share a single class. run() switches on the tag, casts each slot back to the
 * type that tag expects, and either does the work or forwards it. The typed constructors fix their
 * own tag (0, 4, 5, 7, 18, 23), and the two generic constructors accept any tag. Parameter order
 * and slot order differ between constructors, so each branch's casts must match the slots its
 * constructor filled. Any tag not matched falls through to the else branch.
 */
package app.tracking2

import adsupport.DefaultAdViewTracker
import task.dispatch.TaskRunner

import aderrors.AdLoadError

import adforms.HtmlAdForm

import audio.AudioOutputConfig
import audio.AudioSinkImpl

import audiolisteners.AudioTrackListener

import backendimpl.DecoratingBackend

import callbacks.ListenerTask

import crashguard.ErrorReporter2

import downloads.DownloadFailure
import downloads.DownloadListenerDispatcher

import eventstore.EventStoreImpl

import htmlad.HtmlAdSettings
import htmlad.HtmlAdView

import htmlbridge.HtmlAdBridge

import links.CallbackTask
import links.LinkCallback
import links.LinkExtractor
import links.LinkUtils
import links.MainThreadRunner

import prediction.PredictionEvent
import prediction.PredictionModel

import scheduling.EventScheduler

import tasks.IndexedTask

import transportapi.ScheduleCallback

import transportcore.TransportEvent
import transportcore.TransportTarget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d2_2
import com.applovin.impl.e2_2
import com.applovin.impl.f1_2
import com.applovin.impl.j
import com.applovin.impl.k0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n2_2
import com.applovin.impl.r1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.M_2
import com.facebook.n_2
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.L2_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.f3_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.za_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.tonyodev.fetch2.Download
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`

import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * Fields are set once in a constructor and never changed, and run() only reads them, so the same
 * instance can be posted and run again with the same arguments.
 */
class TaskRunnable : Runnable {

    /**
     * Selects the branch in run(); each constructor either fixes it or takes it as a parameter.
     */
    val tag: Int
    /**
     * The four slots are typed Any? so every branch can reuse them; what each slot holds depends
     * entirely on tag.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?

    constructor(viewContent: JSONObject?, buttonText: String?, clickTracker: ViewClickTracker?, pathId: String?) {
        // Prediction job queued by ViewClickTracker.logViewEvent: the path id goes in firstArg,
        // the tracker in secondArg, the button text in thirdArg and the view JSON in fourthArg.
        this.tag = 0
        this.fourthArg = viewContent
        this.thirdArg = buttonText
        this.secondArg = clickTracker
        this.firstArg = pathId
    }

    /**
     * Tag 4 stores context, listener, app key and consent JSON in slots one to four, in parameter
     * order.
     */
    constructor(context: Context?, listener: SdkInitializationListener?, appKey: String?, consentMap: JSONObject?) {
        this.tag = 4
        this.firstArg = context
        this.secondArg = listener
        this.thirdArg = appKey
        this.fourthArg = consentMap
    }

    /**
     * Tag 5 does not follow parameter order: instanceId goes to thirdArg and serverData to
     * fourthArg, which is how the tag 5 branch reads them back.
     */
    constructor(adapter: IronSourceNativeAdAdapter?, serverData: JSONObject?, listener: NativeAdSmashListener?, instanceId: String?) {
        this.tag = 5
        this.firstArg = adapter
        this.fourthArg = serverData
        this.secondArg = listener
        this.thirdArg = instanceId
    }

    /**
     * Tag 7: adm lands in thirdArg and the listener in secondArg, matching how the tag 7 branch
     * unpacks them.
     */
    constructor(adapter: e2_2?, adm: String?, listener: d2_2?, nurl: JSONObject?) {
        this.tag = 7
        this.firstArg = adapter
        this.thirdArg = adm
        this.secondArg = listener
        this.fourthArg = nurl
    }

    /**
     * Tag 23 keeps the initializer in fourthArg and the listener in secondArg, even though they
     * are the first and last parameters.
     */
    constructor(initializer: VungleInitializer?, context: Context?, appId: String?, listener: Eg.j?) {
        this.tag = 23
        this.fourthArg = initializer
        this.firstArg = context
        this.thirdArg = appId
        this.secondArg = listener
    }

    /**
     * Generic form for any tag: each parameter is named for the slot it fills, so callers pass
     * fourth, third, first, second in that order.
     */
    constructor(fourth: Any?, third: Any?, first: Any?, second: Any?, tag: Int) {
        this.tag = tag
        this.fourthArg = fourth
        this.thirdArg = third
        this.firstArg = first
        this.secondArg = second
    }

    /**
     * Generic form whose third and first slots must be strings; its parameter order is fourth,
     * second, third, first, which differs from the other generic constructor.
     */
    constructor(fourth: Any?, second: Any?, third: String?, first: String?, tag: Int) {
        this.tag = tag
        this.fourthArg = fourth
        this.secondArg = second
        this.thirdArg = third
        this.firstArg = first
    }

    /**
     * Tag 18 arranges the slots so the tag 18 branch can pass cache key, sdk, image view and uri
     * in that order.
     */
    constructor(cacheKey: String?, sdk: com.applovin.impl.sdk.k_2?, target: ImageView?, uri: Uri?) {
        this.tag = 18
        this.thirdArg = cacheKey
        this.fourthArg = sdk
        this.firstArg = target
        this.secondArg = uri
    }

    override fun run() {
        // A non-nullable cast of a null slot, or any cast of a slot holding a different type,
        // throws, and none of the delegating branches catch it.
        when (tag) {
            // 0
            0 -> {
                // Every cast here except pathId is non-nullable, so this branch needs exactly the
                // arguments the tag 0 constructor stores.
                val viewContent = fourthArg as JSONObject
                val buttonText = thirdArg as String
                val viewClickTracker = secondArg as ViewClickTracker
                val pathId = firstArg as String?
                if (ErrorReporter2.isDisabled(ViewClickTracker::class.java)) {
                    return
                }

                // The inner catch swallows every Exception, including the NullPointerException
                // thrown for a missing app name. Only Errors and other non-Exception Throwables
                // reach the outer handler and get reported.
                try {
                    try {
                        // A null result is turned into an explicit NullPointerException, which the
                        // inner catch drops silently, ending the job.
                        val appName = M_2.l(
                            n_2.a()
                        )
                            ?: throw NullPointerException("null cannot be cast to non-null type java.lang.String")
                        // Lower-cased with the device's default locale before it feeds both the
                        // dense and the text features.
                        val lowerAppName = appName.lowercase(Locale.getDefault())
                        val denseFeatures = PredictionHelper.extractFeatures(lowerAppName, viewContent)
                        val textFeature = PredictionHelper.buildTextFeature(
                            buttonText, viewClickTracker.screenName, lowerAppName
                        )

                        // Without dense features no prediction is attempted and nothing is saved
                        // for pathId.
                        if (denseFeatures != null) {
                            val result = PredictionModel.predict(
                                PredictionEvent.MTML_APP_EVENT_PREDICTION, arrayOf(denseFeatures),
                                arrayOf(textFeature)
                            )
                            if (result != null) {
                                // One feature row was submitted, so the first entry is taken as
                                // its label.
                                val predictedEvent = result[0]
                                // The label is saved for pathId even when it is "other"; only
                                // other labels are logged, together with the dense features.
                                UserPresentReceiver.savePrediction(pathId, predictedEvent)
                                if (predictedEvent != "other") {
                                    PredictionHelper.logPredictedEvent(predictedEvent, buttonText, denseFeatures)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                    ErrorReporter2.handleThrowable(
                        ViewClickTracker::class.java, e
                    )
                }
            }

            // 1
            1 -> {
                // Schedules a transport event and reports the outcome to the callback, with null
                // for success or an exception describing the failure.
                val target = thirdArg as TransportTarget
                val callback = firstArg as ScheduleCallback
                val event = secondArg as TransportEvent?
                val scheduler = fourthArg as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // An unknown backend name is reported to the callback as
                    // IllegalArgumentException rather than thrown.
                    val backend = scheduler.backendRegistry.get(target.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + target.backendName + "' is not registered"
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The registered backend must be a DecoratingBackend; any other type
                        // throws ClassCastException, which the catch below passes to the callback.
                        val decoratedEvent = (backend as DecoratingBackend).decorate(event)
                        val guard = scheduler.guard
                        // The decorated event is handled by an IndexedTask (tag 2) inside the
                        // guard's critical section, and success is reported only after that call
                        // returns.
                        val task = IndexedTask(scheduler, target, decoratedEvent, 2)
                        (guard as EventStoreImpl).runCriticalSection(task)
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Failures are both logged and handed to the callback; nothing is rethrown.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }

            // 2
            2 -> {
                // Forwards a download error; secondArg is an optional underlying exception and may
                // be null.
                val download = thirdArg as Download
                val error = firstArg as DownloadFailure
                val dispatcher = fourthArg as DownloadListenerDispatcher
                dispatcher.onError(download, error, secondArg as Exception?)
            }

            // 3
            3 -> {
                // Flushes and then releases the track. The finally block runs even if either call
                // throws, so the listener notice and the release count update still happen.
                val audioTrack = fourthArg as AudioTrack
                val listener = thirdArg as AudioTrackListener?
                val handler = firstArg as Handler?
                val config = secondArg as AudioOutputConfig?
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // handler is dereferenced only when listener is non-null, so a listener must
                    // come with a handler. The looper check avoids posting to a handler whose
                    // thread has already ended.
                    if (listener != null && handler!!.looper.thread.isAlive) {
                        handler.post(ListenerTask(23, listener, config))
                    }
                    // The shared release executor is shut down once the last pending release is done.
                    synchronized(AudioSinkImpl.releaseLock) {
                        // Decrementing and testing under releaseLock stops two releases that
                        // finish together from both missing, or both hitting, zero. For example,
                        // with two pending, the first leaves 1 and only the second shuts the
                        // executor down.
                        if (--AudioSinkImpl.pendingReleaseCount == 0) {
                            AudioSinkImpl.releaseExecutor!!.shutdown()
                            // Cleared after shutdown so the field never points at an executor that
                            // refuses new work.
                            AudioSinkImpl.releaseExecutor = null
                        }
                    }
                }
            }

            // 4
            4 -> {
                // This branch and the ones through tag 25 only unpack the slots and pass them, in
                // a fixed order, to a static method on an imported SDK class. No result is read
                // and no exception is caught. Tag 4 passes the slots first to fourth.
                val appKey = thirdArg as String?
                val instance = fourthArg as JSONObject?
                InMobiSdk.a(firstArg as Context?, secondArg as SdkInitializationListener?, appKey, instance)
            }

            // 5
            5 -> {
                // Here "instance" holds the NativeAdSmashListener and "adm" holds the string the
                // constructor stored as instanceId; the JSON from fourthArg is passed second.
                val instance = secondArg as NativeAdSmashListener?
                val adm = thirdArg as String?
                IronSourceNativeAdAdapter.a(firstArg as IronSourceNativeAdAdapter?, fourthArg as JSONObject?, instance, adm)
            }

            // 6
            6 -> {
                // No typed constructor sets tag 6, so this comes from a generic constructor; the
                // native ad in fourthArg is passed first, followed by data, binder and ad info.
                val binder = firstArg as AdapterNativeAdViewBinder?
                val adInfo = secondArg as AdInfo?
                LevelPlayNativeAd.b(fourthArg as LevelPlayNativeAd?, thirdArg as AdapterNativeAdData?, binder, adInfo)
            }

            // 7
            7 -> {
                // Passes the slots back in the constructor's parameter order: adapter, adm,
                // listener, nurl.
                val listener = secondArg as d2_2?
                val nurl = fourthArg as JSONObject?
                e2_2.b(firstArg as e2_2?, thirdArg as String?, listener, nurl)
            }

            // 8
            8 -> {
                // Tags 8 and 9 both take the object in fourthArg first and differ only in the type
                // expected from thirdArg.
                val activity = firstArg as Activity?
                val targetUri = secondArg as Uri?
                f1_2.c(fourthArg as f1_2?, thirdArg as com.applovin.impl.adview.a_2?, activity, targetUri)
            }

            // 9
            9 -> {
                val activity = firstArg as Activity?
                val targetUri = secondArg as Uri?
                f1_2.d(fourthArg as f1_2?, thirdArg as AppLovinNativeAdImpl?, activity, targetUri)
            }

            // 10
            10 -> {
                // The sdk key in firstArg is passed last, after the ad markup from thirdArg.
                val adMarkup = thirdArg as String?
                val sdkKey = firstArg as String?
                j.a(fourthArg as j?, secondArg as j.b_2?, adMarkup, sdkKey)
            }

            // 11
            11 -> {
                // fourthArg holds the fullscreen ad itself, thirdArg must be an Activity and
                // firstArg a Context.
                val context = firstArg as Context?
                val adData = secondArg as com.applovin.impl.i_2?
                MaxFullscreenAdImpl.p(fourthArg as MaxFullscreenAdImpl?, thirdArg as Activity?, context, adData)
            }

            // 12
            12 -> {
                // Two strings travel in thirdArg and firstArg; they are passed in that order,
                // before the activity.
                val adPlacement = firstArg as String?
                val activity = secondArg as Activity?
                MaxFullscreenAdImpl.d(fourthArg as MaxFullscreenAdImpl?, thirdArg as String?, adPlacement, activity)
            }

            // 13
            13 -> {
                // The container from thirdArg is passed last, after the activity and observer.
                val currentActivity = firstArg as Activity?
                val observer = secondArg as AppLovinFullscreenAdViewObserver?
                n2_2.c(fourthArg as n2_2?, currentActivity, observer, thirdArg as ViewGroup?)
            }

            // 14
            14 -> {
                // The slots go out as firstArg, secondArg, fourthArg, thirdArg, unlike most
                // delegations, which start with fourthArg.
                com.applovin.impl.privacy.cmp.a_2.d(
                    firstArg as k0_2?, secondArg as com.applovin.impl.privacy.cmp.a_2.a_3?,
                    fourthArg as com.applovin.impl.privacy.cmp.a_2?, thirdArg as FormError?
                )
            }

            // 15
            15 -> {
                // The string from thirdArg comes before the message, and the throwable slot may be
                // null.
                val message = firstArg as String?
                val throwable = secondArg as Throwable?
                r1_2.e(fourthArg as r1_2?, thirdArg as String?, message, throwable)
            }

            // 16
            16 -> {
                // Both maps are cast as Map<*, *>, so their key and value types are not checked
                // here.
                val event = firstArg as Map<*, *>?
                val map = secondArg as Map<*, *>?
                EventServiceImpl.b(fourthArg as EventServiceImpl?, thirdArg as String?, event, map)
            }

            // 17
            17 -> {
                // The template file is passed second, between the object in fourthArg and the
                // objects in firstArg and secondArg.
                val templateFile = thirdArg as File?
                com.applovin.impl.sdk.c_2.b(
                    fourthArg as com.applovin.impl.sdk.c_2?, templateFile,
                    firstArg as com.applovin.impl.sdk.c_2.c_3?, secondArg as com.applovin.impl.sdk.c_2.a_2?
                )
            }

            // 18
            18 -> {
                // Order matches the tag 18 constructor: cache key, sdk, image view, uri.
                val target = firstArg as ImageView?
                val uri = secondArg as Uri?
                ImageViewUtils.d(thirdArg as String?, fourthArg as com.applovin.impl.sdk.k_2?, target, uri)
            }

            // 19
            19 -> {
                // The listener in fourthArg is passed first and the ad in thirdArg second; the
                // error code may be null.
                val adView = firstArg as AppLovinAdView?
                val errorCode = secondArg as AppLovinAdViewDisplayErrorCode?
                t2_2.C(fourthArg as AppLovinAdViewEventListener?, thirdArg as AppLovinAd?, adView, errorCode)
            }

            // 20
            20 -> {
                // secondArg must be a boxed Long or null.
                val response = firstArg as f3_2?
                val cacheEntry = secondArg as Long?
                za_2.b(fourthArg as za_2?, thirdArg as L2_2?, response, cacheEntry)
            }

            // 21
            21 -> {
                // The URL string from thirdArg is followed by the two Runnables from firstArg and
                // secondArg.
                val nonMarketIntentIntentAction = firstArg as Runnable?
                val nonNativeExecute = secondArg as Runnable?
                LinkHandler.d(fourthArg as LinkHandler?, thirdArg as String?, nonMarketIntentIntentAction, nonNativeExecute)
            }

            // 22
            22 -> {
                // Both Consumers are cast with a star projection, so their type arguments are not
                // checked here.
                val request = firstArg as SomaAdRequest?
                val sdkInit = secondArg as Consumer<*>?
                SmaatoSdkRepository.i(fourthArg as SmaatoSdkRepository?, thirdArg as Consumer<*>?, request, sdkInit)
            }

            // 23
            23 -> {
                // The listener is read untyped and cast only at the call; argument order matches
                // the tag 23 constructor's parameters.
                val listener = secondArg
                VungleInitializer.a(fourthArg as VungleInitializer?, firstArg as Context?, thirdArg as String?, listener as Eg.j?)
            }

            // 24
            24 -> {
                // The File in fourthArg goes first and the listener object in thirdArg second,
                // then the request and the loader.
                val request = firstArg as DownloadRequest?
                val loader = secondArg as BaseAdLoader?
                `BaseAdLoader$assetDownloadListener$1`.a(
                    fourthArg as File?, thirdArg as `BaseAdLoader$assetDownloadListener$1`?, request, loader
                )
            }

            // 25
            25 -> {
                // Same listener class as tag 24, but here fourthArg holds the request and thirdArg
                // the loader, so the slot contents differ between the two tags.
                val downloadListener = firstArg as `BaseAdLoader$assetDownloadListener$1`?
                val error = secondArg as AssetDownloadListener.DownloadError?
                `BaseAdLoader$assetDownloadListener$1`.c(
                    fourthArg as DownloadRequest?, thirdArg as BaseAdLoader?, downloadListener, error
                )
            }

            // 26
            26 -> {
                // Opens a link for the Uri and reports the result through LinkCallback; firstArg,
                // secondArg and thirdArg must be non-null because these casts are non-nullable.
                val uri = firstArg as Uri
                val context = thirdArg as Context
                var url = uri.toString()
                val callback = secondArg as LinkCallback
                // An empty url ends the job with execute(false).
                if (!url.isNullOrEmpty()) {
                    val applicationContext = context.applicationContext
                    // Option flags are read from the extracted link, not from the original url; an
                    // empty extraction reports false.
                    val link = LinkExtractor.extract(url)
                    if (!link.isNullOrEmpty()) {
                        val linkUri = LinkUtils.toUriOrNull(link)
                        val customParams: Set<String> = if (linkUri == null) {
                            emptySet()
                        } else {
                            // Example: bmcp=lraw__rcp splits into lraw, an empty piece and rcp;
                            // the blank piece is dropped, giving {lraw, rcp}. A missing bmcp
                            // becomes "" and yields an empty set, as does a link that does not
                            // parse.
                            val bmcp = linkUri.getQueryParameter("bmcp") ?: ""
                            bmcp.split("_").filterNot { it.isBlank() }.toSet()
                        }

                        // "lraw" opens the link directly in a viewer activity.
                        if (customParams.contains("lraw")) {
                            // With rcp, bmcp is stripped from the original url while every other
                            // key keeps all its values. Each key is visited once, so
                            // a=1&bmcp=x&b=3&a=2 becomes a=1&a=2&b=3 when keys come in first-seen
                            // order.
                            if (customParams.contains("rcp")) {
                                // Drop the "bmcp" parameter before opening the link.
                                val parsedUri = LinkUtils.toUriOrNull(url)
                                if (parsedUri != null) {
                                    val removedParams = setOf("bmcp")
                                    val builder = parsedUri.buildUpon().clearQuery()
                                    for (key in parsedUri.queryParameterNames) {
                                        if (!removedParams.contains(key)) {
                                            for (value in parsedUri.getQueryParameters(key)) {
                                                builder.appendQueryParameter(key, value)
                                            }
                                        }
                                    }
                                    // If the url does not parse, it is left unchanged, bmcp
                                    // included.
                                    url = builder.build().toString()
                                }
                            }

                            // An unparseable url reports false without trying to start anything.
                            val modifiedUri = LinkUtils.toUriOrNull(url)
                            if (modifiedUri == null) {
                                callback.execute(false)
                            } else {
                                val result = runCatching {
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                    // non-Activity context. true is reported only after
                                    // startActivity returns, and an exception from it is caught by
                                    // runCatching and reported as false.
                                    val intent = Intent(Intent.ACTION_VIEW, modifiedUri)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    context.startActivity(intent)
                                    callback.execute(true)
                                }
                                if (result.exceptionOrNull() != null) {
                                    callback.execute(false)
                                }
                            }
                        } else if (LinkUtils.needsBackgroundResolution(link)) {
                            // Links that need resolution go to a TaskRunner (tag 4) on a new
                            // single-thread executor. Calling shutdown() right away still lets
                            // that one task finish, and the executor then ends instead of staying
                            // open.
                            val executor = Executors.newSingleThreadExecutor()
                            executor.execute(TaskRunner(applicationContext, link, callback, 4))
                            executor.shutdown()
                        } else {
                            // Opened here on the current thread, with the result delivered by
                            // posting CallbackTask (tag 0) through MainThreadRunner, while the
                            // false results above call execute on the current thread.
                            val opened = LinkUtils.openLink(applicationContext, link)
                            MainThreadRunner.post(CallbackTask(callback, opened, 0))
                        }
                    } else {
                        callback.execute(false)
                    }
                } else {
                    callback.execute(false)
                }
            }

            // 27
            27 -> {
                // Builds the HTML view for an HtmlAdForm; htmlAdForm must be non-null, while the
                // settings, base url and html may be null.
                val settings = secondArg as HtmlAdSettings?
                val baseUrl = thirdArg as String?
                val htmlAdForm = fourthArg as HtmlAdForm
                // The form's tracker must be a DefaultAdViewTracker or null; any other type throws
                // here, before the try block, so onLoadFailed is not called.
                val viewTracker = htmlAdForm.viewTracker as DefaultAdViewTracker?
                val html = firstArg as String?

                try {
                    val context = htmlAdForm.context
                    val resourceUrls = htmlAdForm.collectResourceUrls()
                    val waitTimeMillis = 1000L
                    val adFormListener = htmlAdForm.adFormListener
                    val flowController = htmlAdForm.flowController

                    // The bridge is given the form and the form's own listener, flow controller
                    // and tracker before the view is built, because it is passed into HtmlAdView's
                    // constructor.
                    val bridge = HtmlAdBridge().also {
                        it.htmlAdForm = htmlAdForm
                        it.adFormListener = adFormListener
                        it.flowController = flowController
                        it.viewTracker = viewTracker
                    }

                    // Built with null in the fourth position and a fixed 1000 ms wait.
                    val htmlAdView = HtmlAdView(
                        context,
                        settings,
                        baseUrl,
                        null,
                        resourceUrls,
                        waitTimeMillis,
                        bridge
                    )

                    htmlAdView.loadHtml(html)

                    // The WebView is registered only when a tracker is present; without one the
                    // view still loads.
                    if (viewTracker != null) {
                        viewTracker.registerWebView(htmlAdView.webView)
                    }

                    // Stored on the form last, so a failure anywhere above leaves htmlView unset
                    // by this run and calls onLoadFailed instead.
                    htmlAdForm.htmlView = htmlAdView
                } catch (th: Throwable) {
                    com.bumptech.glide.c_2.o(th)
                    // A throwable without a message is reported as "Unknown error".
                    val errorMsg = th.message ?: "Unknown error"
                    htmlAdForm.onLoadFailed(AdLoadError(errorMsg))
                }
            }

            else -> {
                // Every tag not matched above, including values over 27 and negatives, lands here
                // and starts SDK initialization, with the callback wrapped in C0_2 together with
                // the context.
                val mbridgesdk = MintegralMediationAdapter.c
                val callback = secondArg as InitializationCompleteCallback?
                val context = firstArg as Context?
                val initCallback = C0_2(10, context, callback)
                // The map is an unchecked cast to Map<String, String>?, so its entry types are not
                // checked.
                mbridgesdk.init(thirdArg as Map<String, String>?, context, initCallback)
            }
        }
    }
}
