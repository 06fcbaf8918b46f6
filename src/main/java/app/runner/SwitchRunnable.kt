/*
 * Dispatches a deferred callback chosen by an integer id over two untyped captured values, casting
 * each value to the types its branch expects. A mismatched id and value pair fails with
 * ClassCastException only when run() executes, not at construction. Many branches forward straight
 * to another call. A few carry real logic: branch 0 decides whether to skip or start loading a
 * waterfall ad unit, branch 10 rebuilds an access token from refreshed fields, branches 11 and 12
 * run under a crash guard, and branch 13 records which optional libraries are on the classpath.
 * Nothing is kept between runs besides the three constructor values.
 */
package app.runner

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import app.render.PrivacySheetParams
import app.render.RenderEvent
import app.util.misc.TypedHolder
import cache.AdmCacheClearCoroutine
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.facebook.AccessToken
import com.ironsource.environment.thread.IronSourceThreadManager
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.linkhandler.IntentLauncher
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import errors.SystemError
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import safety.CrashGuard
import task.dispatch.TaskRunner
import util.ErrorLogger
import util.TaskExecutor
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Runs one of several deferred callbacks, selected by [id], on the two captured values.
class SwitchRunnable(val id: Int, val value1: Any?, val value2: Any?) : Runnable {

    /**
     * Each run re-reads id, value1 and value2, so the same instance can be posted more than once
     * and repeats the same call each time.
     */
    override fun run() {
        // Ids 0 through 28 have explicit branches; any other id, negatives included, falls through
        // to the else branch.
        when (id) {
            // The run block makes the DialogState the receiver, so unqualified names such as
            // gamWaterfallId, reportResult and complete resolve against it.
            0 -> (value1 as DialogState).run {
                val waterfallId = gamWaterfallId
                val tracker = impressionTracker
                val format = adsFormat
                // A null result means nothing has been shown for this format yet, which makes the
                // skip check below false and sends control to loading.
                val lastImpWaterfallId = tracker.lastShownAd(format)
                val adUnit = value2 as Waterfall.Configuration.AdUnit
                val tag = logTag

                // Skip the whole waterfall when a shown ad already paid at least as much
                if (lastImpWaterfallId != null && adUnit.price <= lastImpWaterfallId.adUnit.price && tracker.shownCount(format) >= minShownCount) {
                    // For example, a last shown price of 2.0, this unit's price of 1.5, three
                    // shown ads and minShownCount 2 lead here. Then this unit and every pending
                    // unit are reported as skipped.
                    ErrorLogger.log(tag, WaterfallLogMessage(this, 2))
                    reportResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                    pendingAdUnits.forEach {
                        reportResult(it, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                    }
                    // Runs only after every remaining unit has been reported, so results are
                    // complete before the waterfall finishes.
                    complete()
                } else {
                    // The try covers creation and everything in the also block, so a throw even
                    // after the load task is submitted still reaches the catch below.
                    try {
                        // createAd may return null, which takes the elvis branch instead of
                        // loading.
                        adFactory.createAd(requestContext, requestParams, adsFormat, adUnit, TypedHolder(this, 28))?.also { ad ->
                            ad.customParams.apply {
                                // TextUtils.isEmpty treats both null and "" as empty, so the two
                                // gam keys are added together or not at all.
                                if (!TextUtils.isEmpty(waterfallId)) {
                                    put("gam_waterfall_id", waterfallId)
                                    put("gam_ad_unit_id", adUnit.adUnitId)
                                }
                            }
                            val appContext = context
                            val listener = AdLoadListener(this)
                            val logMessage = AdLogMessage(ad, 1)
                            ErrorLogger.log(ad.logTag, logMessage)
                            // The load task gets the application context rather than the
                            // receiver's context.
                            val applicationContext = appContext.applicationContext
                            // Loading runs through TaskExecutor with an AdLoadListener bound to
                            // this state; the load-start event is tracked only after the task is
                            // submitted.
                            TaskExecutor.execute(TaskRunner(ad, applicationContext, listener, 27))
                            trackEvent(TrackEventType.AdUnitLoadStart, ad.adUnit, ad, null)
                        } ?: kotlin.run {
                            // The null path reports the unit as skipped with a SystemError and
                            // calls onResult(null), the same as the exception path.
                            ErrorLogger.log(tag, WaterfallLogMessage(this, 3))
                            reportResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, SystemError.of("Can't create InternalAd"))
                            onResult(null)
                        }
                    } catch (t: Throwable) {
                        // The throwable is logged first, then wrapped as the cause of the reported
                        // SystemError.
                        ErrorLogger.error(t)
                        reportResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, SystemError.withCause("Exception loading InternalAd object", t))
                        onResult(null)
                    }
                }
            }

            1 -> (value1 as AdmCacheClearCoroutine).apply {
                val event = value2 as RenderEvent
                // With no listener set, the event is dropped silently.
                listener?.onRenderEvent(this, event)
            }

            2 -> (value1 as AdmCacheClearCoroutine).apply {
                val params = value2 as PrivacySheetParams?
                listener?.onPrivacySheetParams(this, params)
            }

            3 -> {
                // The delay may be null and is passed through unchanged.
                val delay = value2 as Long?
                AppLovinFullscreenActivity.c(value1 as AppLovinFullscreenActivity, delay)
            }

            4 -> AppLovinFullscreenActivity.a(value1 as AppLovinFullscreenActivity, value2 as n2_2)

            5 -> com.applovin.impl.adview.a_2.a(value1 as com.applovin.impl.adview.a_2, value2 as MotionEvent)

            // The also result is discarded; the block runs only for its call.
            6 -> value1.also {
                val webView = value2 as WebView
                com.applovin.impl.adview.a_2.t(value1 as com.applovin.impl.adview.a_2, webView)
            }

            7 -> com.applovin.impl.adview.a_2.p(value1 as com.applovin.impl.adview.a_2, value2 as AppLovinAd)

            8 -> com.applovin.impl.sdk.nativeAd.b_2.e(value1 as com.applovin.impl.sdk.nativeAd.b_2, value2 as AppLovinNativeAdImpl)

            9 -> AppLovinAdapterAdViewListener.a(value1 as AppLovinAdapterAdViewListener, value2 as AppLovinAd)

            10 -> {
                // The cast is unchecked, so wrong element types surface only when pair fields are
                // used.
                val valuePairs = value1 as ArrayList<Pair<com.facebook.r_2, com.facebook.w_2>>
                val returnValue = value2 as com.facebook.v_2
                for (pair in valuePairs) {
                    val callback = pair.first
                    val error = pair.second
                    // Both pair members are force-unwrapped, so a null entry throws
                    // NullPointerException and stops the remaining callbacks and the token loop.
                    callback!!.a(error!!)
                }
                val parameters = returnValue.d as ArrayList<com.facebook.c_2>
                for (param in parameters) {
                    val initialAccessToken = param.b
                    val accessTokenOut = param.a
                    val newCancel = param.c
                    var newPermissions = param.d
                    var newDeclinedPermissions = param.e
                    var newExpiredPermissions = param.f
                    val migrationContext = param.g
                    val migrationAttempted = migrationContext.d
                    // The string, dataAccessExpirationTime and graphDomain read here may be null;
                    // each falls back to a value from initialAccessToken below.
                    val newToken = accessTokenOut.accessToken as String?
                    val expiresAt = accessTokenOut.expiresAt
                    val refreshTime = accessTokenOut.dataAccessExpirationTime as Long?
                    val newGraphDomain = accessTokenOut.graphDomain as String?

                    try {
                        // The try has no catch, so an exception propagates out of run(), but the
                        // finally still resets the flag for this param first.
                        val tokenManager = com.facebook.e_2.f
                        val currentAccessToken = tokenManager.u().c
                        // With no current token, nothing is rebuilt for this param.
                        if (currentAccessToken != null) {
                            // user ids are compared by value
                            val currentUserId = tokenManager.u().c?.i
                            val newUserId = initialAccessToken.i
                            if (currentUserId == newUserId) {
                                // Skips the rebuild when the cancel flag is unset, no new string
                                // arrived and expiresAt is 0; continue still runs the finally
                                // block.
                                if (!newCancel.get() && newToken == null && expiresAt == 0) {
                                    continue
                                }
                                var newExpires = initialAccessToken.a
                                if (accessTokenOut.expiresAt != 0) {
                                    // expiresAt is in seconds and multiplying by a Long keeps the
                                    // product from overflowing Int.
                                    newExpires = Date(accessTokenOut.expiresAt * 1000L)
                                } else if (accessTokenOut.expiresIn != 0) {
                                    // When only expiresIn is set, expiry is counted from now;
                                    // expiresIn 3600 gives now plus 3,600,000 ms. If both are 0,
                                    // initialAccessToken.a is kept.
                                    val time = Date().time
                                    newExpires = Date(accessTokenOut.expiresIn * 1000L + time)
                                }
                                // A null new string falls back to initialAccessToken.e.
                                val type = newToken ?: initialAccessToken.e

                                // When the cancel flag is unset, all three permission sets come
                                // from initialAccessToken; when it is set, the values read from
                                // param are kept.
                                newPermissions = if (!newCancel.get()) {
                                    initialAccessToken.b
                                } else {
                                    newPermissions
                                }
                                newDeclinedPermissions = if (!newCancel.get()) {
                                    initialAccessToken.c
                                } else {
                                    newDeclinedPermissions
                                }
                                newExpiredPermissions = if (!newCancel.get()) {
                                    initialAccessToken.d
                                } else {
                                    newExpiredPermissions
                                }
                                val tokenSource = newGraphDomain ?: initialAccessToken.k

                                // The last-refresh argument is the current time;
                                // dataAccessExpirationTime, when present, is also seconds
                                // converted to milliseconds.
                                val migratedAccessToken = AccessToken(
                                    type,
                                    initialAccessToken.h,
                                    newUserId,
                                    newPermissions,
                                    newDeclinedPermissions,
                                    newExpiredPermissions,
                                    initialAccessToken.f,
                                    newExpires,
                                    Date(),
                                    refreshTime?.let { r -> Date(r * 1000L) }
                                        ?: initialAccessToken.j,
                                    tokenSource
                                )
                                // The rebuilt token is handed over together with the flag true.
                                tokenManager.u()
                                    .c(migratedAccessToken, true)
                            }
                        }
                    } finally {
                        // The flag is cleared for every param, whether it was rebuilt, skipped by
                        // continue or interrupted by an exception.
                        migrationAttempted.set(false)
                    }
                }
            }

            11 -> {
                val accessTokenAppId = value1 as com.facebook.appevents.b_2
                val appEvent = value2 as com.facebook.appevents.e_2
                // If the guard already marks this class as crashing, the event is dropped without
                // any work.
                if (!CrashGuard.isCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        val store = com.facebook.appevents.i_2.a
                        // Adding to the store is synchronized on the store object, so concurrent
                        // branches never modify it at the same time.
                        synchronized(store) {
                            store.d(accessTokenAppId)?.a(appEvent)
                        }
                        val executor = com.facebook.appevents.l_2.c
                        // Flush at once past 100 pending events, otherwise schedule a flush in 15 seconds
                        if (com.explorestack.protobuf.adcom.e_2.t() != com.facebook.appevents.k_2.EXPLICIT_ONLY &&
                            com.facebook.appevents.i_2.a.c() > 100
                        ) {
                            com.facebook.appevents.i_2.d(com.facebook.appevents.p_2.EVENT_THRESHOLD)
                        } else if (com.facebook.appevents.i_2.c == null) {
                            // The future is created only while the field is null, so repeated
                            // events before the flush never stack extra timers.
                            com.facebook.appevents.i_2.c = com.facebook.appevents.i_2.b.schedule(
                                com.facebook.appevents.i_2.d,
                                15L,
                                TimeUnit.SECONDS
                            )
                        }
                    } catch (t: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.i_2::class.java, t)
                    }
                }
            }

            12 -> {
                val accessTokenAppId = value1 as com.facebook.appevents.b_2
                val eventState = value2 as com.facebook.appevents.t_2
                if (!CrashGuard.isCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        // Any throwable goes to the crash guard for this class instead of escaping
                        // run().
                        com.facebook.appevents.j.J(accessTokenAppId, eventState)
                    } catch (t: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.i_2::class.java, t)
                    }
                }
            }

            13 -> (value1 as Context).run {
                val option = value2 as com.facebook.appevents.l_2
                val bundle = Bundle()
                var initialized = 0
                // libraryClasses and libraryParameters are matched by index, so both arrays must
                // keep the same length and order; a shorter parameter array would throw
                // ArrayIndexOutOfBoundsException.
                val libraryClasses = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val libraryParameters = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                for (i in libraryClasses.indices) {
                    try {
                        Class.forName(libraryClasses[i])
                        bundle.putInt(libraryParameters[i], 1)
                        // Bit i marks class i as present; for example, finding only the first two
                        // classes gives 0b11, which is 3.
                        initialized = initialized or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // library not bundled
                    }
                }
                // The bitmask is kept in private SharedPreferences, so the comparison below holds
                // across app restarts.
                val sp = getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                // A missing stored value reads as 0, so an app with none of these classes never
                // reaches the call below.
                if (sp.getInt("kitsBitmask", 0) != initialized) {
                    // apply() writes asynchronously, and the call below does not wait for it.
                    sp
                        .edit()
                        .putInt("kitsBitmask", initialized)
                        .apply()
                    // The bundle with one flag per found library is passed to option.f with the
                    // name fb_sdk_initialize, and only when the set of found libraries has
                    // changed.
                    option.f(
                        bundle,
                        "fb_sdk_initialize"
                    )
                }
            }

            14 -> {
                val latch = value2 as CountDownLatch
                // The latch is passed along with the runnable.
                IronSourceThreadManager.b(value1 as Runnable, latch)
            }

            15 -> com.ironsource.sdk.controller.v_2.f(value1 as com.ironsource.sdk.controller.v_2, value2 as String?)

            16 -> com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                value1 as com.mbridge.msdk.config.component.info.provider.subprovider.a_2,
                value2 as com.mbridge.msdk.config.component.info.provider.listener.a_2
            )

            17 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b(
                value1 as com.mbridge.msdk.config.component.info.provider.subprovider.e_2,
                value2 as com.mbridge.msdk.config.component.info.provider.listener.a_2
            )

            18 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a(
                value1 as com.mbridge.msdk.config.component.info.provider.subprovider.e_2,
                value2 as Context
            )

            19 -> {
                val model = value2 as com.mbridge.msdk.config.component.wei.model.a_2
                WeiCpt.g(value1 as WeiCpt, model)
            }

            20 -> (value1 as Array<Bitmap?>).apply {
                val img = value2 as ImageView
                com.mbridge.msdk.config.dynamic.utils.image.b_2.b(this, img)
            }

            21 -> {
                val shape = value2 as com.mbridge.msdk.video.dynview.shape.a_2
                val img = value1 as ImageView
                com.mbridge.msdk.config.dynamic.utils.image.b_2.i(img, shape)
            }

            22 -> value1.also {
                val adUnitId = value2 as String?
                val clazz = value1 as MolocoUnityShowCallback
                // Reports a fixed not-loaded message for the given ad unit id, which may be null.
                clazz.onAdShowFailed(adUnitId, "Ad cannot be shown as it was not loaded")
            }

            23 -> value1.also {
                val error = value2 as MolocoAdError
                val adUnitId = error.adUnitId
                // The message is the error's full toString(), paired with the ad unit id taken
                // from the same error.
                val message = error.toString()
                (value1 as MolocoUnityShowCallback).onAdShowFailed(adUnitId, message)
            }

            24 -> {
                val banner = value2 as BannerView
                BannerViewModel.n(value1 as Consumer<BannerView>, banner)
            }

            25 -> IntentLauncher.a(value1 as IntentLauncher, value2 as Intent)

            26 -> LinkHandler.a(value1 as LinkHandler, value2 as List<Intent>)

            27 -> SmaatoSdkRepository.l(value1 as SmaatoSdkRepository, value2 as List<WebView>)

            28 -> SmaatoSdkRepository.p(value1 as Consumer<Throwable>, value2 as Throwable)

            else -> SmaatoSdkRepository.q(value1 as SmaatoSdkRepository, value2 as Consumer<Void>)
        }
    }
}
