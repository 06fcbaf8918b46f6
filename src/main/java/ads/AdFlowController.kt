package ads

/**
 * One class serves several unrelated roles. Each constructor fills the seven untyped slots with
 * different objects, and each method casts the slots to the types its own constructor stored.
 * The app uses it only as the control-guide dialog's view holder (no-arg constructor, slots filled
 * by ControlGuideDialog); the other roles (BidMachine/Moloco ad loading, installations, event
 * upload, ...) are SDK code, kept below as first-commit text only.
 */
class AdFlowController {
    @JvmField
    var primary: Any? = null

    @JvmField
    var status: Any? = null

    @JvmField
    var request: Any? = null

    @JvmField
    var adUnitManager: Any? = null

    @JvmField
    var listener: Any? = null

    @JvmField
    var scheduler: Any? = null

    @JvmField
    var lock: Any? = null

    /**
     * Leaves every slot null. buildEntry reads them only after they are assigned, as
     * setRegistrationStatus does.
     */
    constructor()

    companion object {
        /** The panel's network-group tile (layout item_home_center_group_button): edit icon, background, the four toggles, container. */
        @JvmStatic
        fun bind(view: android.view.View): AdFlowController {
            fun find(id: Int): android.view.View = androidx.viewbinding.ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val holder = AdFlowController()
            holder.adUnitManager = find(com.elbelix.widget.wallpaper.R.id.iv_edit)
            holder.status = find(com.elbelix.widget.wallpaper.R.id.iv_group_bg)
            holder.primary = find(com.elbelix.widget.wallpaper.R.id.iv_airplane)
            holder.lock = find(com.elbelix.widget.wallpaper.R.id.iv_wifi)
            holder.scheduler = find(com.elbelix.widget.wallpaper.R.id.iv_data)
            holder.request = find(com.elbelix.widget.wallpaper.R.id.iv_bluetooth)
            holder.listener = find(com.elbelix.widget.wallpaper.R.id.tile_container)
            return holder
        }
    }
}

/* The SDK roles of the merged class (first-commit text):

import adapter.CallbackAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import assets.AssetRequirements
import assets.NativeAssets
import backend.BackendLookup
import bridge.StoreAdapter
import cache.ContextCache
import clock.UptimeClockSource
import clock.WallClockSource
import com.explorestack.protobuf.openrtb.Response
import com.moloco.sdk.internal.MolocoLogger
import common.CancelListener
import common.ErrorLogger
import common.RequestListener
import common.Utils
import config.ConfigServerError
import config.ConfigUpdateError
import coroutines.CoroutineLaunch
import dispatch.DispatcherProvider
import download.ImageDownloadTask
import errors.LoadError
import events.EventType
import eventstore.EventStorage
import eventstore.HealthMetricsStorage
import factory.InstanceProvider
import factory.ProviderFactory
import files.FileStore
import function.ResultCallback
import guard.StorageGuard
import holder.ValueHolder
import imageloader.RemoteImageLoader
import installations.InstallationEntry
import installations.RegistrationState
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequestParameters
import io.bidmachine.ImageData
import io.bidmachine.ImageDataImpl
import io.bidmachine.MediaAssetType
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.UrlProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.Locale
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import keyvalues.KeyEntries
import keyvalues.MetadataPersistence
import lazy.LazyRef
import listeners.ControllerListener
import loader.AdLoader
import logging.AdLogger
import media.NativeMediaData
import metadata.UserKeys
import navigation.UrlOpener
import network.NetworkClient
import org.json.JSONException
import org.json.JSONObject
import persist.PersistTask
import presenter.AdPresenter
import provider.ValueProvider
import realtime.RetryFetchTask
import realtime.TemplateFetcher
import realtime.UpdateSubscriber
import render.AdRenderer
import rollout.RolloutHolder
import scope.EventScope
import sdk.SdkComponents
import session.SessionStore
import tasks.ImageResultCallback
import tasks.SerialWorker
import tasks.TaskCallbacks
import tasks.TaskRunner
import text.TextChecks
import text.TextPattern
import tracking.EventDispatchBlock
import upload.EventUploader
import upload.UploadScheduler

/**
 * One class serves several unrelated roles. Each constructor fills the seven untyped slots with
 * different objects, and each method casts the slots to the types its own constructor stored.
 * Calling a method on an instance built by a different constructor fails with ClassCastException,
 * so keep each method paired with the constructor whose slot types it expects.
 */
class AdFlowController : ProviderFactory, RequestListener, CancelListener {
    @JvmField
    var primary: Any? = null

    @JvmField
    var status: Any? = null

    @JvmField
    var request: Any? = null

    @JvmField
    var adUnitManager: Any? = null

    @JvmField
    var listener: Any? = null

    @JvmField
    var scheduler: Any? = null

    @JvmField
    var lock: Any? = null

    constructor(
        primary: Any?,
        status: Any?,
        request: Any?,
        adUnitManager: Any?,
        listener: Any?,
        scheduler: Any?,
        lock: Any?
    ) {
        this.primary = primary
        this.status = status
        this.request = request
        this.adUnitManager = adUnitManager
        this.listener = listener
        this.scheduler = scheduler
        this.lock = lock
    }

    constructor(
        installer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.p_2,
        bundleId: String?,
        bundleMatcher: ValueHolder?,
        inlineConfig: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.c_2?,
        autoInstallConfig: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.b_2?,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2?
    ) {
        this.primary = installer
        this.status = bundleId
        this.request = bundleMatcher
        this.adUnitManager = inlineConfig
        this.listener = autoInstallConfig
        this.scheduler = metricsRecorder
        // The flag starts unset.
        this.lock = AtomicBoolean(false)
    }

    constructor(timeOfExpiry: String?, registrationId: FileStore?, tokenCreationEpochInSecs: SerialWorker?) {
        adUnitManager = UserKeys(this, false)
        listener = UserKeys(this, true)
        scheduler = RolloutHolder()
        // Starts with no value and unmarked.
        lock = AtomicMarkableReference<Any?>(null, false)
        this.request = timeOfExpiry
        this.primary = MetadataPersistence(registrationId)
        this.status = tokenCreationEpochInSecs
    }

    constructor(
        components: SdkComponents,
        networkClient: NetworkClient?,
        sessionStore: SessionStore,
        taskRunner: TaskRunner?,
        configProvider: com.smaato.sdk.core.remoteconfig.publisher.b_2?,
        uiHandler: Handler,
        taskCallbacks: TaskCallbacks?,
        adLogger: AdLogger?
    ) {
        this.primary = components
        this.status = networkClient
        this.request = sessionStore
        this.adUnitManager = uiHandler
        this.listener = adLogger
        val storeAdapter = StoreAdapter(sessionStore, 19)
        val contextCache = ContextCache(components.context, 1)
        this.scheduler = contextCache
        val adLoader = AdLoader(
            components.ioExecutor,
            components.settings,
            components.logger,
            contextCache,
            storeAdapter,
            taskCallbacks,
            adLogger,
            components.storage,
            components.clock,
            components.context,
            configProvider,
            components.extras
        )
        val adRenderer = AdRenderer(
            networkClient,
            taskRunner,
            adLoader,
            contextCache,
            components.logger,
            adLogger,
            components.context,
            components.analytics
        )
        adRenderer.sessionListener = components.sessionListener
        this.lock = AdPresenter(
            sessionStore,
            adLoader,
            adRenderer,
            components.logger,
            components.ioExecutor,
            components.storage,
            adLogger,
            uiHandler,
            components.clock,
            configProvider,
            components.analytics
        )
        val controllerListener = ControllerListener(this, 17)
        synchronized(sessionStore.lock) {
            sessionStore.state.listener = controllerListener
        }
    }

    /**
     * Leaves every slot null. buildEntry reads them only after they are assigned, as
     * setRegistrationStatus does.
     */
    constructor()

    @JvmName(name = "asyncHttp")
    fun asyncHttp(eventType: EventType, vararg args: Any?) {
        val uh = (this.scheduler as DispatcherProvider).dispatcher()
        val lp = EventDispatchBlock(
            this,
            args,
            eventType,
            null
        )
        CoroutineLaunch.launch(this.listener as EventScope?, uh, null, lp, 2)
    }

    fun launchStoreUrl(urlOpener: UrlOpener, storeUrl: String?, resultListener: ResultCallback) {
        val policy = (this.request as ValueHolder).value as TextPattern
        var bundle = this.status as String?
        // Without a valid configured bundle, try to take it from a store link.
        if (bundle == null || !policy.matches(bundle)) {
            bundle = if (storeUrl != null) {
                try {
                    val uri = Uri.parse(storeUrl)
                    val scheme = uri.scheme?.lowercase(Locale.ROOT)
                    val host = uri.host?.lowercase(Locale.ROOT)
                    // A market: link is accepted whatever its host. A web link is accepted only
                    // when its host matches play.google.com.
                    if (scheme == "market") {
                        uri.getQueryParameter("id")
                    } else if (host != null && TextChecks.matchesHost(host, "play.google.com", false)) {
                        uri.getQueryParameter("id")
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    MolocoLogger.error("BundleExtractor", "Failed to parse URL for bundle ID", e)
                    null
                }
            } else {
                null
            }
        }
        // The referrer is always read from the store URL, even when the bundle came from the
        // configured value.
        val explicitReferrer: String? = if (storeUrl != null) {
            try {
                val uri = Uri.parse(storeUrl)
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                val host = uri.host?.lowercase(Locale.ROOT)
                if (scheme == "market") {
                    uri.getQueryParameter("referrer")
                } else if (host != null && TextChecks.matchesHost(host, "play.google.com", false)) {
                    uri.getQueryParameter("referrer")
                } else {
                    null
                }
            } catch (e: Exception) {
                MolocoLogger.error("BundleExtractor", "Failed to parse URL for referrer", e)
                null
            }
        } else {
            null
        }
        val fallbackResult = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.h_2.a
        if (bundle != null && policy.matches(bundle)) {
            val forwarder = CallbackAdapter(resultListener, 11)
            val storeRequested =
                this.primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.p_2
            storeRequested.b()
            val context = storeRequested.a
            val packageName = context.packageName
            val intent: Intent = storeRequested.f.invoke(bundle, explicitReferrer, packageName)
            val packageManager: PackageManager = context.packageManager
            // When no activity can handle the install intent, the store URL is opened instead.
            // With a null URL nothing happens and resultListener is never called.
            if (!storeRequested.g.invoke(packageManager, intent)) {
                if (storeUrl != null) {
                    MolocoLogger.info("InlineInstallLauncher", "Cannot resolve app install intent")
                    MolocoLogger.info("InlineInstallLauncher", "inline_install_fallback")
                    urlOpener.open(storeUrl)
                    resultListener.invoke(fallbackResult)
                }
            } else {
                val installWatcher =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.n_2(
                        storeRequested,
                        null
                    )
                val lifecycleScope = storeRequested.c
                val watcherJob = CoroutineLaunch.launch(lifecycleScope, null, null, installWatcher, 3)
                val resultJob = CoroutineLaunch.launch(
                    lifecycleScope,
                    null,
                    null,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.o_2(
                        storeRequested,
                        null
                    ),
                    3
                )
                // Set on storeRequested together with both jobs and the forwarding callback before
                // the intent is started.
                storeRequested.h =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m_2(
                        forwarder,
                        resultJob,
                        watcherJob
                    )
                storeRequested.b.a(intent)
            }
            // Returning here means the fallback below runs only for bundles that are missing or
            // fail the pattern.
            return
        }
        MolocoLogger.warn(
            "InlineInstallLauncher",
            "Store URL found but bundle extraction/validation failed: " + storeUrl
        )
        // A null or empty store URL leaves resultListener uncalled.
        if (storeUrl != null && storeUrl.length != 0) {
            urlOpener.open(storeUrl)
            resultListener.invoke(fallbackResult)
        }
    }

    @JvmName(name = "autoInstall")
    fun autoInstall(storeUrl: String?, urlOpener: UrlOpener) {
        val apiClient =
            this.listener as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.b_2?
        if (apiClient != null && apiClient.a) {
            val metricPoster = this.scheduler as com.moloco.sdk.acm.recorder.c_2?
            if (metricPoster != null) {
                val builder3 = com.moloco.sdk.acm.h_2(
                    com.moloco.sdk.internal.client_metrics_data.a_2.StoreLaunchStarted.d0
                )
                builder3.a(com.moloco.sdk.internal.client_metrics_data.b_2.Step.a, "auto_inline")
                metricPoster.a(builder3)
            }
            // When apiClient.d is non-null, it replaces storeUrl.
            val tryInline = apiClient.d
            this.launchStoreUrl(
                urlOpener,
                tryInline ?: storeUrl,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.f_2(this, 0)
            )
            val eventUrl = apiClient.c
            // Runs right after launchStoreUrl returns, without waiting for its result.
            if (eventUrl != null) {
                MolocoLogger.info("InlineInstallLauncher", "auto_halfsheet_shown success")
                com.moloco.sdk.service_locator.j.b().a(eventUrl)
                MolocoLogger.info(
                    "InlineInstallLauncher",
                    "auto_inline_success fire this event once: " + eventUrl
                )
                if (metricPoster != null) {
                    val builderFallback = com.moloco.sdk.acm.h_2(
                        com.moloco.sdk.internal.client_metrics_data.a_2.StoreLaunchComplete.d0
                    )
                    builderFallback.a(
                        com.moloco.sdk.internal.client_metrics_data.b_2.Result.a,
                        "auto_halfsheet_shown"
                    )
                    metricPoster.a(builderFallback)
                }
            }
        }
    }

    // Retries after a random delay of zero to three seconds until no attempts are left.
    fun fetchLatestConfig(remainingAttempts: Int, targetVersion: Long) {
        // Zero attempts means giving up: subscribers are told of the error and nothing more is
        // scheduled.
        if (remainingAttempts == 0) {
            ConfigServerError("Unable to fetch the latest version of the template.")
            notifyErrorListeners()
            return
        }
        // nextInt(4) yields 0 to 3 inclusive, so the delay is zero to three whole seconds.
        val nextInt = (lock as Random).nextInt(4)
        val retryTask = RetryFetchTask(this, remainingAttempts, targetVersion)
        val unit = TimeUnit.SECONDS
        (scheduler as ScheduledExecutorService).schedule(retryTask, nextInt.toLong(), unit)
    }

    /**
     * Each call builds a new EventUploader, resolving every provider at that moment.
     */
    override fun get(): Any? {
        val context = (primary as InstanceProvider).instance as Context?
        val backends = (status as ValueProvider).get() as BackendLookup?
        val eventStore = (request as ValueProvider).get() as EventStorage?
        val workScheduler =
            (adUnitManager as com.smaato.sdk.core.remoteconfig.publisher.b_2).get() as UploadScheduler?
        val executor = (listener as ValueProvider).get() as Executor?
        val guard = (scheduler as ValueProvider).get() as StorageGuard?
        val wallClock = WallClockSource(10)
        val uptimeClock = UptimeClockSource(9)
        val healthStore = (lock as ValueProvider).get() as HealthMetricsStorage?
        return EventUploader(context, backends, eventStore, workScheduler, executor, guard, wallClock, uptimeClock, healthStore)
    }

    fun buildEntry(): InstallationEntry {
        // Only registrationStatus, expiresInSecs and tokenCreationEpochInSecs are required; the
        // other fields may stay null. With the last two missing, the message is "Missing required
        // properties: expiresInSecs tokenCreationEpochInSecs".
        var missing = if (status as RegistrationState? == null) {
            " registrationStatus"
        } else {
            ""
        }
        if (listener as Long? == null) {
            missing = missing + " expiresInSecs"
        }
        if (scheduler as Long? == null) {
            missing = missing + " tokenCreationEpochInSecs"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return InstallationEntry(
            primary as String?,
            status as RegistrationState?,
            request as String?,
            adUnitManager as String?,
            listener as Long?,
            scheduler as Long?,
            lock as String?
        )
    }

    // Reports the load result once every pending image task has finished.
    fun checkLoadResult() {
        // A result is reported only when no image task is pending. removeCallbackAndCheck calls
        // this after each removal, so the last finished task triggers the report.
        if ((lock as CopyOnWriteArrayList<*>).isEmpty()) {
            synchronized(this) {
                // Assets are validated only when validateAssets is set; otherwise success is
                // reported as soon as the images finish.
                if ((status as AssetRequirements).validateAssets && !hasValidAssets()) {
                    (request as AdProcessCallback).processLoadFail(LoadError.create("Native assets are invalid"))
                } else {
                    (request as AdProcessCallback).processLoadSuccess()
                }
            }
        }
    }

    override fun onFail(error: Any?) {
        val loadError = error as LoadError?
        io.bidmachine.H0_2.a().b(primary as String?)
        val manager = adUnitManager as NetworkAdUnitManager
        manager.notifyNetworkAuctionResult(null)
        manager.notifyNetworkClearAuction()
        // A cached response is delivered as a success even though this request failed. The error
        // is reported only when nothing is cached.
        val cachedResponse = io.bidmachine.r_2.a().d(request as AdRequestParameters?)
        if (cachedResponse != null) {
            val callback = takeCallback()
            if (callback != null) {
                val requestCallback = callback as io.bidmachine.f_2
                val adRequest = requestCallback.c
                adRequest.setAuctionUrl(requestCallback.a)
                adRequest.processApiRequestSuccess(cachedResponse)
            } else {
                // The callback was already taken or the flow has finished, so the cached response
                // is passed Idle instead of being delivered.
                cachedResponse.k(io.bidmachine.s_2.Idle)
            }
            finish()
        } else {
            val callback = takeCallback()
            if (callback != null) {
                val requestCallback = callback as io.bidmachine.f_2
                requestCallback.c.processApiRequestLoadedFail(requestCallback.b, loadError)
            }
            finish()
        }
    }

    /**
     * After this, takeCallback always returns null, so late results from any path are dropped.
     */
    fun finish() {
        (lock as AtomicBoolean).set(true)
        (listener as WeakReference<*>).clear()
    }

    fun loadImage(data: ImageData?, onLoaded: ResultCallback?) {
        if (data == null) {
            return
        }
        // An image already in memory needs no download, and onLoaded is not called.
        if (data.image != null) {
            return
        }
        val remoteUrl = data.remoteUrl
        // With no remote URL nothing is queued, and onLoaded is never called.
        if (remoteUrl != null && remoteUrl.length != 0) {
            val callback = ImageResultCallback(onLoaded, this)
            val pendingTasks = lock as CopyOnWriteArrayList<Any?>
            val loader = (scheduler as LazyRef).value as RemoteImageLoader?
            val context = primary
            // Each queued task stays in the pending list until removeCallbackAndCheck removes it.
            pendingTasks.add(ImageDownloadTask(context, loader, callback, remoteUrl))
        }
    }

    // Collects lines until a complete JSON object has been read, then handles it.
    @Throws(IOException::class)
    fun parseConfigUpdates(stream: InputStream) {
        val reader = BufferedReader(InputStreamReader(stream, "utf-8"))
        var message = ""
        while (true) {
            val line = reader.readLine() ?: break
            message = message + line
            // A line containing a closing brace triggers a parse attempt. The buffer is cut to the
            // span from the first "{" to the last "}", so "data: {"a":1}" becomes "{"a":1}". With
            // no such pair the buffer is emptied, dropping the text gathered so far.
            if (line.contains("}")) {
                val start = message.indexOf('{')
                var end = message.lastIndexOf('}')
                var trimmed = ""
                if (start >= 0 && end >= 0 && start < end) {
                    end++
                    trimmed = message.substring(start, end)
                }
                message = trimmed
                if (message.isEmpty()) {
                    continue
                }
                try {
                    val json = JSONObject(message)
                    // A disabled feature ends the read loop, so no later messages on this stream
                    // are handled.
                    if (json.has("featureDisabled") && json.getBoolean("featureDisabled")) {
                        val subscriber = this.listener as UpdateSubscriber
                        ConfigServerError("The server is temporarily unavailable. Try again in a few minutes.")
                        subscriber.notifyError()
                        break
                    }
                    // Checked under the same monitor as notifyErrorListeners. With no subscribers
                    // left, reading stops.
                    val empty = synchronized(this) {
                        (primary as LinkedHashSet<*>).isEmpty()
                    }
                    if (empty) {
                        break
                    }
                    if (json.has("latestTemplateVersionNumber")) {
                        val currentVersion = (request as TemplateFetcher).metadata.preferences
                            .getLong("last_template_version", 0L)
                        val latestVersion = json.getLong("latestTemplateVersionNumber")
                        // Only a version newer than the stored one triggers a fetch, with three
                        // attempts; equal or older versions are ignored. A missing stored value
                        // counts as 0.
                        if (latestVersion > currentVersion) {
                            fetchLatestConfig(3, latestVersion)
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed message is reported to subscribers but does not stop reading.
                    ConfigUpdateError("Unable to parse config update message.", e.cause)
                    notifyErrorListeners()
                    Log.e("FirebaseRemoteConfig", "Unable to parse latest config update message.", e)
                }
                // Reset after every handled object, parsed or not, so the next message starts from
                // an empty buffer.
                message = ""
            }
        }
        reader.close()
        stream.close()
    }

    fun hasValidAssets(): Boolean {
        val requirements = status as AssetRequirements?
        val iconRequired: Boolean
        try {
            // Null requirements raise here and count as invalid.
            iconRequired = requirements!!.isRequired(MediaAssetType.Icon)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            return false
        }
        val assets = listener as NativeAssets?
        try {
            if (iconRequired) {
                val icon: ImageDataImpl? = assets!!.icon
                // An icon counts as present if it has either a local URI or an in-memory image.
                if (icon?.localUri == null) {
                    if (assets.icon?.image == null) {
                        return false
                    }
                }
            }
            if (requirements.isRequired(MediaAssetType.Image)) {
                val mainImage: ImageDataImpl? = assets!!.mainImage
                if (mainImage?.localUri == null) {
                    if (assets.mainImage?.image == null) {
                        return false
                    }
                }
            }
            val videoReady = if (requirements.isRequired(MediaAssetType.Video)) {
                val media = adUnitManager as NativeMediaData;
                // Video counts as ready when either a local path or a remote URL exists.
                !(TextUtils.isEmpty(media.videoLocalPath) && TextUtils.isEmpty(media.videoUrl))
            } else {
                true
            }
            return videoReady
        } catch (e: Exception) {
            // A required asset whose holder is null ends here and counts as invalid.
            ErrorLogger.log(e)
        }
        return false
    }

    fun listenForUpdates() {
        // With no connection there is nothing to read.
        val connection = status as HttpURLConnection? ?: return
        try {
            val inputStream = connection.inputStream
            parseConfigUpdates(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            Log.d("FirebaseRemoteConfig", "Stream was cancelled due to an exception. Retrying the connection...", e)
        } finally {
            connection.disconnect()
        }
    }

    override fun onCanceled() {
        io.bidmachine.H0_2.a().b(primary as String?)
        (adUnitManager as NetworkAdUnitManager).notifyNetworkClearAuction()
        val callback = takeCallback()
        // A callback that was already taken, or a flow that has finished, is not cancelled again.
        if (callback != null) {
            (callback as io.bidmachine.f_2).c.processApiRequestCancel()
        }
        finish()
    }

    override fun onSuccess(result: Any?) {
        val response = result as Response?
        io.bidmachine.H0_2.a().b(primary as String?)
        // The auction URL is recorded before the response is handed on.
        UrlProvider.setAuctionUrlFromSuccessRequest(status as String?)
        val responseCallback =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2(this)
        io.bidmachine.L0_2.a(
            request as AdRequestParameters?,
            adUnitManager as NetworkAdUnitManager?,
            response,
            responseCallback
        )
    }

    // Hands out the pending callback at most once, and only while the flow is still running.
    fun takeCallback(): io.bidmachine.p_2? {
        // Returns null once finish has run, once a callback has already been handed out, or when
        // the weakly held callback is gone. Both onFail and onCanceled go through here, so only
        // the first outcome reaches the request.
        if (!(lock as AtomicBoolean).get()) {
            val taken = scheduler as AtomicBoolean
            if (!taken.get()) {
                val reference: Reference<*> = listener as WeakReference<*>
                if (reference.get() != null) {
                    taken.set(true)
                    return reference.get() as io.bidmachine.p_2?
                }
            }
        }
        return null
    }

    /**
     * Synchronized on this, the same lock parseConfigUpdates holds when it checks whether the
     * subscriber set is empty.
     */
    @Synchronized
    fun notifyErrorListeners() {
        val iterator = (primary as LinkedHashSet<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as UpdateSubscriber).notifyError()
        }
    }

    // Marks the keys as changed and queues a single write unless one is already pending.
    fun updateKey(value: String?) {
        val keys = listener as UserKeys
        synchronized(keys) {
            // A false result from setValue means nothing changed, so no write is queued.
            if (!((keys.values as AtomicMarkableReference<*>).reference as KeyEntries).setValue(value)) {
                return
            }
            val reference = keys.values as AtomicMarkableReference<KeyEntries?>
            // Keeps the same entries but sets the mark, flagging them as changed.
            reference.set(reference.reference as KeyEntries?, true)
        }
        val persistTask = PersistTask(keys, 1)
        val pending = keys.pendingWrite as AtomicReference<Any?>
        // If the compare-and-set fails because a write is already pending, the loop ends and the
        // marked entries are left for that write. It retries only when the pending slot was
        // emptied between the failed attempt and the check. This keeps at most one task queued at
        // a time.
        do {
            if (pending.compareAndSet(null, persistTask)) {
                ((keys.owner as AdFlowController).status as SerialWorker).execute(persistTask)
                break
            }
        } while (pending.get() == null)
    }

    fun setRegistrationStatus(registrationStatus: RegistrationState?) {
        // Null is rejected here rather than later, when the entry is built.
        if (registrationStatus == null) {
            throw NullPointerException("Null registrationStatus")
        }
        status = registrationStatus
    }

    companion object {
        @JvmStatic
        fun removeCallbackAndCheck(controller: AdFlowController, action: Runnable) {
            // The task is removed first, so the check sees the list without it.
            val registry = controller.lock as CopyOnWriteArrayList<Runnable?>
            registry.remove(action)

            controller.checkLoadResult()
        }

        // Stores a frame of a local video as the main image when no remote image is given.
        @JvmStatic
        fun cacheVideoThumbnail(controller: AdFlowController, context: Context, uri: Uri?) {
            val mediaAsset = controller.adUnitManager as NativeMediaData
            val medAss = mediaAsset.previewImage
            var finalUri: Uri? = null
            val remoteUrl = medAss?.remoteUrl
            if (uri == null) {
                return
            }
            val path = uri.path ?: return
            // A preview image with a remote URL takes precedence, so no thumbnail is made.
            if (remoteUrl != null && remoteUrl.isNotEmpty()) {
                return
            }
            if (!File(path).exists()) {
                return
            }
            val mainHandler: Handler = Utils.mainHandler
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            var outFile: File? = null
            if (duration != null) {
                val bitmap =
                    retriever.getFrameAtTime(duration.toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (bitmap != null) {
                    var fos: FileOutputStream? = null
                    try {
                        val dir = File(context.cacheDir, "native_video_thumb")
                        var writeDir: File? = dir
                        if (!dir.exists() && !dir.mkdirs()) {
                            writeDir = null
                        }
                        // The file name comes from Utils.hashName of the URI string, inside the
                        // native_video_thumb cache folder.
                        val thumbFile = File(writeDir, Utils.hashName(uri.toString()))
                        fos = FileOutputStream(thumbFile)
                        // Quality 100 writes the JPEG at maximum quality.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        outFile = thumbFile
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    } finally {
                        Utils.flush(fos)
                        Utils.close(fos)
                    }
                }
            }
            if (outFile != null) {
                finalUri = Uri.fromFile(outFile)
            }
            val mainImage: ImageDataImpl? = (controller.listener as NativeAssets).mainImage
            // If no frame could be written, finalUri is null and the main image's local URI is set
            // to null.
            if (mainImage != null) {
                mainImage.setLocalUri(finalUri)
            }
        }

        @JvmStatic
        fun bind(rootView: View): AdFlowController {
            // missingId is advanced before each lookup, so the exception names the first view that
            // was not found.
            var missingId = R.id.applicationContext
            val applicationContext =
                androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.applicationContext) as ImageView?
            if (applicationContext != null) {
                missingId = R.id.preActivityLabel
                val preActivityLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.preActivityLabel) as ImageView?
                if (preActivityLabel != null) {
                    missingId = R.id.fragmentLabel
                    val fragmentLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.fragmentLabel) as ImageView?
                    if (fragmentLabel != null) {
                        missingId = R.id.maxWidth
                        val maxWidth = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.maxWidth) as ImageView?
                        if (maxWidth != null) {
                            missingId = R.id.closeBtnContainer
                            val closeBtnContainer =
                                androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.closeBtnContainer) as ConstraintLayout?
                            if (closeBtnContainer != null) {
                                missingId = R.id.closeBtnIcon
                                val closeBtnIcon =
                                    androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.closeBtnIcon) as ImageView?
                                if (closeBtnIcon != null) {
                                    missingId = R.id.closeButtonBg
                                    val closeButtonBg =
                                        androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.closeButtonBg) as ImageView?
                                    if (closeButtonBg != null) {
                                        // The root view must be a ConstraintLayout.
                                        rootView as ConstraintLayout
                                        return AdFlowController(
                                            applicationContext,
                                            preActivityLabel,
                                            fragmentLabel,
                                            maxWidth,
                                            closeBtnContainer,
                                            closeBtnIcon,
                                            closeButtonBg
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
*/
