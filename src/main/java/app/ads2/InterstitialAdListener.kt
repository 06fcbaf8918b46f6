package app.ads2

import androidx.lifecycle.Lifecycle
import app.paging.pipeline.LifecycleAction
import app.callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.D_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.z_2
import di.ButtonClickListener
import di.ErrorUtils
import di.ResponseCallback
import di.ServiceCall
import flow.FullscreenAdController
import flow.IRtbDisplayInterstitial
import flow.ObservableState
import flow.ReadOnlyState
import flow.SharingMode
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import scope.TaskScope
import java.io.IOException

/**
 * One class serves four roles. Each constructor stores different types in owner and delegate, and
 * each callback casts them back to the types its own constructor stored. A callback reached on an
 * instance built by another constructor throws ClassCastException.
 */
class InterstitialAdListener : MaxAdListener,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o_2, HttpCallback {
    val owner: Any

    val delegate: Any


    constructor(owner: AdCallback, adManager: AdManagerInterstitial) {
        this.owner = owner
        this.delegate = adManager
    }

    constructor(delegate: ServiceCall, owner: ResponseCallback) {
        this.owner = owner
        this.delegate = delegate
    }

    /**
     * The delegate is registered as a lifecycle observer here; destroy removes it again.
     */
    constructor(lifecycle: Lifecycle, adType: LifecycleAction, placement: LifecycleAction) {
        this.owner = lifecycle
        this.delegate = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j(0, adType, placement).also {
            lifecycle.addObserver(it)
        }

    }

    constructor(adController: FullscreenAdController, context: TaskScope) {
        this.owner = adController

        val provideInterstitialAd = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2(2, null)

        IRtbDisplayInterstitial.stateIn(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2(adController, provideInterstitialAd, 1),
            context,
            SharingMode.DEFAULT,
            null
        )

        this.delegate = IRtbDisplayInterstitial.mutableState(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)

    }

    /**
     * Valid only for instances built with a Lifecycle.
     */
    override fun destroy() {
        (owner as Lifecycle).removeObserver(delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j)
    }

    override fun l(): ObservableState {
        val displayInterstitialAd = (owner as FullscreenAdController).value as D_2?
        return when (displayInterstitialAd) {
            is z_2 -> {
                displayInterstitialAd.a.h.d as ReadOnlyState
            }

            is A_2 -> {
                displayInterstitialAd.a.d.d as ReadOnlyState
            }

            is B_2 -> {
                displayInterstitialAd.a.w.f as FullscreenAdController
            }

            is C_2 -> {
                displayInterstitialAd.a.l()
            }

            // With no current value, this falls back to the state created in the
            // FullscreenAdController constructor.
            null -> {
                delegate as FullscreenAdController
            }
        }

    }


    override fun onAdLoaded(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
        (owner as AdCallback).onShown()
        (delegate as AdManagerInterstitial).mediation.trackEvent("adm_inter_show")
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    /**
     * Starts a reload after every close so the next ad can be ready.
     */
    override fun onAdHidden(ad: MaxAd) {
        (owner as AdCallback?)?.onClosed()
        (delegate as AdManagerInterstitial).preload()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    /**
     * Errors thrown by the callback are printed rather than propagated, unless throwIfFatal
     * rethrows them.
     */
    override fun onFailure(request: HttpCall, exception: IOException) {
        try {
            (owner as ResponseCallback).onFailure(delegate as ServiceCall, exception)
        } catch(e: Throwable) {
            ErrorUtils.throwIfFatal(e)
            e.printStackTrace()
        }
    }

    override fun onResponse(request: HttpCall, response: HttpResponse) {
        val callback = owner as ResponseCallback
        val call = delegate as ServiceCall
        val parsedResponse: ButtonClickListener

        // A parse failure goes to onFailure and returns before onResponse, so the callback gets
        // exactly one of the two calls.
        try {
            parsedResponse = call.parseResponse(response)
        } catch (e: Throwable) {
            ErrorUtils.throwIfFatal(e)
            try {
                callback.onFailure(call, e)
            } catch (e2: Throwable) {
                ErrorUtils.throwIfFatal(e2)
                e2.printStackTrace()
            }

            return
        }

        // An exception from onResponse is only printed, so a failing onResponse never also
        // triggers onFailure.
        try {
            callback.onResponse(call, parsedResponse)
        } catch (e: Throwable) {
            ErrorUtils.throwIfFatal(e)
            e.printStackTrace()
        }
    }


}
