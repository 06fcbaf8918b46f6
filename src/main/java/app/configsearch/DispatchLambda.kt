package app.configsearch

import ads.AdsInitializer
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import client.HttpClient
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.ironsource.sdk.controller.v_2
import com.ironsource.x8_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.M0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2
import com.prisanex.app.activity.BaseActivity
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.activity.GuideActivity
import com.prisanex.app.activity.SearchActivity
import com.prisanex.app.activity.SearchSourceListActivity
import com.prisanex.app.activity.SettingsActivity
import consent.ConsentResult
import datastore.DataStoreImpl
import datastore.FinalState
import delays.DelayPolicy
import engine.ClientEngine
import headers.HeaderValues
import http.HeadersBuilder
import io.bidmachine.e0_2
import java.util.EnumMap
import jobs.JobOwner
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.O_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import plugins.HttpClientPlugin
import plugins.InstallConfig
import plugins.LOGGER
import plugins.PLUGIN_INSTALLED_LIST
import plugins.RetryConfig
import plugins.ServerErrorRetry
import prefs.AppSettings
import requests.RequestConfig
import requests.RequestExecutor
import retry.RetryDelay
import storage.DatabaseTasks
import eldania.RetryCallback
import eldania.ValueFactory
import transfers.TransferClient

/**
 * Shared callback object: [classId] selects which callback runs, [field] is the object it captured.
 */
class DispatchLambda(val field: Any?, val classId: Int) : (Any?) -> Any? {

    /**
     * The owner is not stored. Only the adapter is kept, under id 12, and that branch passes it to
     * D_2.a.
     */
    constructor(owner: D_2, adapter: com.moloco.sdk.common_adapter_internal.a_2) : this(adapter, 12)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Each id fixes the types of field and obj. A mismatched pair throws ClassCastException.
        // Any id outside 0..28 falls to the else branch.
        when (classId) {
            0 -> {
                val str = obj as String
                val firebaseConfigActivity = field as FirebaseConfigActivity
                val intent = Intent(firebaseConfigActivity, AdmConfigSearchActivity::class.java)
                intent.putExtra("search_key", str)
                firebaseConfigActivity.startActivity(intent)
            }

            1 -> {
                val scope = obj as HttpClient
                // The installed-plugin map is created on the first install and shared by later
                // ones.
                val installed = scope.attributes.computeIfAbsent(PLUGIN_INSTALLED_LIST, ValueFactory(5))
                val plugin = field as HttpClientPlugin
                // Throws if the client config holds no configuration for this plugin's key.
                val config = scope.config.pluginConfigurations[plugin.key]!!
                val pluginData = plugin.prepare(config as (Any?) -> Any?)
                plugin.install(pluginData, scope)
                // The plugin is recorded only after install returns, so a failed install leaves no
                // entry.
                installed.put(plugin.key, pluginData)
            }

            2 -> {
                (field as ClientEngine).close()
            }

            3 -> {
                return v_2.c(field as v_2, obj as x8_2)
            }

            4 -> {
                val continuation = obj as Continuation<*>
                val database = field as com.moloco.sdk.acm.db.e_2
                return DatabaseTasks.run(database, continuation)
            }

            5 -> {
                val button = obj as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (field as com.moloco.sdk.internal.publisher.O_2).r.a(button)
            }

            6 -> {
                val button = obj as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (field as q_2).a(button)
            }

            7 -> {
                val headers = obj as HeadersBuilder
                HeaderValues.append(
                    headers,
                    ((field as RequestConfig).tokenSource as com.moloco.sdk.internal.services.bidtoken.h_2).b,
                    null
                )
            }

            8 -> {
                // Tiles the image over the whole canvas.
                val drawScope = obj as DrawScope
                // A 100x40 image on a 250x100 canvas is drawn at x 0, 100, 200 and y 0, 40, 80.
                // That is nine draws, and the last column and row run past the edge.
                val image = field as ImageBitmap
                val bitmap = image.asAndroidBitmap()
                val tileWidth = bitmap.width.toFloat()
                val tileHeight = bitmap.height.toFloat()
                val width = drawScope.size.width
                val height = drawScope.size.height
                var x = 0f
                while (x < width) {
                    var y = 0f
                    while (y < height) {
                        drawScope.drawImage(image, Offset(x, y), 1f, Fill, null, BlendMode.SrcOver)
                        y += tileHeight
                    }
                    x += tileWidth
                }
            }

            9 -> {
                val retry = obj as RetryConfig
                // Branches 9 and 10 match except for the DelayPolicy argument and the client and
                // id given to RetryCallback. Both allow 10 retries.
                retry.delayMillis = RetryDelay(true, DelayPolicy(8))
                retry.shouldRetry = ServerErrorRetry(true)
                val requestModifier =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.l_2(1)
                retry.maxRetries = 10
                retry.modifyRequest = requestModifier
                retry.onRetry = RetryCallback(field as RequestExecutor, 2)
            }

            10 -> {
                val retry = obj as RetryConfig
                retry.delayMillis = RetryDelay(true, DelayPolicy(9))
                retry.shouldRetry = ServerErrorRetry(true)
                val requestModifier =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.l_2(1)
                retry.maxRetries = 10
                retry.modifyRequest = requestModifier
                retry.onRetry = RetryCallback(field as TransferClient, 3)
            }

            11 -> {
                val outcome = obj as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j
                (field as (Any?) -> Any?).invoke(outcome)
            }

            12 -> {
                val list = obj as List<*>
                return D_2.a(list, field as com.moloco.sdk.common_adapter_internal.a_2)
            }

            13 -> {
                val visible = obj as Boolean
                val timer =
                    (field as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).w
                if (visible) {
                    // The delay is unsigned, so zero starts no timer. Hiding cancels any timer
                    // already running.
                    if (timer.delaySeconds > 0u) {
                        timer.startTimer(timer.delaySeconds.toLong())
                    }
                } else {
                    MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                    timer.timerJob?.cancel()
                }
            }

            14 -> {
                val error = obj as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                (field as M0_2).adShowListener?.j(e0_2.b(error))
            }

            15 -> {
                val url = obj as String
                val controller = (field as N0_2).e
                controller.b.launch(
                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2(
                        controller,
                        w_2.ClickThrough,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
                // The click-through launch does not wait, so the URL handler may run before that
                // coroutine does.
                controller.d?.a(url)
            }

            16 -> {
                (field as com.moloco.sdk.internal.http.a_2).invoke(obj as InstallConfig)
            }

            17 -> {
                (field as CompletableJob).complete()
            }

            18 -> {
                val cause = obj as Throwable?
                val requestJob = field as CompletableJob
                // A failed engine cancels the request with the same cause. A normal engine end
                // completes the request instead.
                if (cause != null) {
                    LOGGER.trace("Cancelling request because engine Job failed with error: $cause")
                    requestJob.cancel("Engine failed", cause)
                } else {
                    LOGGER.trace("Cancelling request because engine Job completed")
                    requestJob.complete()
                }
            }

            19 -> {
                (field as DisposableHandle).dispose()
            }

            20 -> {
                val cause = obj as Throwable?
                val job = (field as JobOwner).job as CompletableJob
                // Passes the outcome on: a null cause completes the job, otherwise it fails with
                // that cause.
                if (cause == null) {
                    job.complete()
                } else {
                    job.completeExceptionally(cause)
                }
            }

            21 -> {
                (field as Job).cancel()
            }

            22 -> {
                val projection = obj as KTypeProjection
                val text: String
                // A null variance marks a star projection, which prints as "*".
                if (projection.variance == null) {
                    text = "*"
                } else {
                    // Types of O_2 render through a(true). Any other type falls back to
                    // toString().
                    val typeText = (projection.type as? O_2)?.a(true) ?: projection.type.toString()
                    text = when (projection.variance) {
                        KVariance.INVARIANT -> typeText
                        KVariance.IN -> "in $typeText"
                        KVariance.OUT -> "out $typeText"
                        // Variance was checked non-null above, so this branch only keeps the when
                        // exhaustive.
                        null -> throw NoWhenBranchMatchedException()
                    }
                }
                return text
            }

            23 -> {
                val cause = obj as Throwable?
                val store = field as DataStoreImpl
                // The failure is stored in state before the connection closes.
                if (cause != null) {
                    store.state.update(FinalState(cause))
                }
                // Checking isInitialized avoids opening a storage connection just to close it.
                if (store.storageConnection.isInitialized()) {
                    store.storageConnection.value.close()
                }
            }

            24 -> {
                val result = obj as ConsentResult
                val activity = field as BaseActivity
                // The pending flag and loading view are cleared first, so this happens on both the
                // error and success paths.
                activity.isConsentPending = false
                activity.hideConsentLoading()
                val error = result.error
                val personalized = result.personalizationGranted
                // On error, no consent is given to Firebase Analytics, and ads start with the
                // third argument true.
                if (error != null) {
                    val ready = AdsInitializer.getInstance(activity)
                        .initialize(activity.application, personalized, true)
                    AppSettings.setAdsReady(ready)
                } else {
                    val consent = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
                    val storageGranted = result.storageGranted
                    // Analytics storage and ad storage both follow the single storage flag.
                    consent[ConsentType.ANALYTICS_STORAGE] =
                        if (storageGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    consent[ConsentType.AD_STORAGE] =
                        if (storageGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    consent[ConsentType.AD_USER_DATA] =
                        if (result.adUserDataGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    consent[ConsentType.AD_PERSONALIZATION] =
                        if (personalized) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    FirebaseAnalytics.getInstance(activity.application).setConsent(consent)
                    // On success, ads start only when the result asks for it.
                    if (result.initializeAds) {
                        val ready = AdsInitializer.getInstance(activity)
                            .initialize(activity.application, personalized, false)
                        AppSettings.setAdsReady(ready)
                    }
                }
                // Runs on every path, whatever the consent outcome.
                activity.continueAfterConsent()
            }

            25 -> {
                val isPremium = obj as Boolean
                val activity = field as ControlDownloadActivity
                (activity.binding.adLayout as RelativeLayout).visibility =
                    if (isPremium) View.GONE else View.VISIBLE
                // Only premium destroys the banner. Returning to non-premium shows the layout but
                // does not reload the ad.
                if (isPremium) {
                    (activity.binding.adView as AdNewMediumBannerView).destroyAd()
                }
            }

            26 -> {
                val isPremium = obj as Boolean
                // Only acts on premium. A false value leaves the banner as it is.
                if (isPremium) {
                    ((field as GuideActivity).binding.adView as AdNewMediumBannerView).destroyAd()
                }
            }

            27 -> {
                val isPremium = obj as Boolean
                if (isPremium) {
                    val banner = (field as SearchActivity).binding.b as AdSmallBannerView
                    banner.visibility = View.GONE
                    banner.destroyAd()
                }
            }

            28 -> {
                val isPremium = obj as Boolean
                val activity = field as SearchSourceListActivity
                if (isPremium) {
                    val banner = activity.binding.adView as AdSmallBannerView
                    banner.visibility = View.GONE
                    banner.destroyAd()
                }
            }

            else -> {
                // Reached by id 29 and by any other unlisted id.
                val isPremium = obj as Boolean
                val premium = (field as SettingsActivity).binding.premium
                premium.visibility = if (isPremium) View.GONE else View.VISIBLE
            }
        }
        // Branches without their own return yield Unit.
        return Unit
    }
}
