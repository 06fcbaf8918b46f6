package app.settings.state

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import ui.SectionBinding

/**
 * Holds the objects of an MRAID creative, of the download manager or of one of several view layouts;
 * each constructor fills the shared fields with its own objects.
 * Cut to the constructors the app uses: the VIP screen's views and the music details panel's. The MRAID creative, the download manager and the other layouts' constructors
 * are SDK / other-version code (first-commit text: git show ce6029b:src/main/java/app/settings/state/CreativeController.kt).
 */
@Suppress("UNCHECKED_CAST")
class CreativeController {
    /**
     * Each field is typed Any? because every constructor stores different objects in it. Read a
     * field back only with the cast that matches the constructor used, or it throws
     * ClassCastException.
     */
    @JvmField
    val context: Any?

    @JvmField
    val renderer: Any?

    @JvmField
    val eventHandler: Any?

    @JvmField
    val scope: Any?

    @JvmField
    val bridge: Any?

    @JvmField
    val commandHandler: Any?

    @JvmField
    var mraidState: Any?

    @JvmField
    val viewTracker: Any?

    @JvmField
    val mutableViewState: Any?

    @JvmField
    val viewState: Any?

    /**
     * The layout constructors only store views, and the field each view lands in differs per
     * constructor.
     */
    constructor(
        rootFrame: FrameLayout,
        iconView: ImageView,
        titleView: TextView,
        leftImage: ImageView,
        rightImage: ImageView,
        appLink: com.facebook.applinks.a_2,
        contentLayout: ConstraintLayout,
        section: SectionBinding,
        topSeekBar: HorizontalSeekBarControlView,
        container: FrameLayout,
        labelView: TextView,
        bottomSeekBar: HorizontalSeekBarControlView
    ) {
        context = rootFrame
        eventHandler = iconView
        scope = titleView
        commandHandler = appLink
        mraidState = contentLayout
        viewTracker = section
        mutableViewState = topSeekBar
        renderer = container
        bridge = labelView
        viewState = bottomSeekBar
    }

    constructor(
        layout: ConstraintLayout,
        iconView: ImageView,
        buttonView: GradientBackgroundTextView,
        titleView: TextView,
        topDivider: View,
        bottomDivider: View,
        messageView: TextView,
        actionView: TextView,
        cancelView: TextView,
        contentLayout: ConstraintLayout,
        footerLayout: ConstraintLayout
    ) {
        eventHandler = iconView
        context = buttonView
        scope = titleView
        renderer = topDivider
        commandHandler = bottomDivider
        bridge = messageView
        viewTracker = actionView
        mutableViewState = cancelView
        mraidState = contentLayout
        viewState = footerLayout
    }

    // The VIP screen's views, as its constructor (the one with the GradientBackgroundTextView) stores them.
    val closeButton get() = eventHandler as ImageView
    val subscribeButton get() = context as GradientBackgroundTextView
    val privacyText get() = scope as TextView
    val monthlyCheck get() = renderer as View
    val yearlyCheck get() = commandHandler as View
    val termsText get() = bridge as TextView
    val monthlyPriceText get() = viewTracker as TextView
    val yearlyPriceText get() = mutableViewState as TextView
    val monthlyPlan get() = mraidState as ConstraintLayout
    val yearlyPlan get() = viewState as ConstraintLayout

    // The music details' views, as its constructor (the one with the two seek bars) stores them.
    // backgroundLayout (the card that takes the theme's music background) is the content layout,
    // progressText (the elapsed time shown while dragging) the position text.
    val albumImage get() = eventHandler
    val durationText get() = scope
    val controls get() = commandHandler
    val contentLayout get() = mraidState
    val backgroundLayout get() = mraidState
    val songInfo get() = viewTracker
    val musicProgress get() = mutableViewState
    val container get() = renderer
    val positionText get() = bridge
    val progressText get() = bridge
    val soundProgress get() = viewState

    /** Sends the initial MRAID properties to the bridge and starts forwarding the tracker's updates. */
}

/* The merged class's other parts (Moloco MRAID creative, download manager, other versions' layouts), kept as
 * first-commit text only; the constructors the app uses are above.

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.DownloadListener
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.facebook.internal.D_2
import com.github.mmin18.widget.RealtimeBlurView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.I_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.J
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.K_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.i_2
import com.monti.lib.pag.PagAnimationImageView
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.RoundedCornerImageView
import diagnostics.DiagnosticsLogger
import dispatch.DispatcherProvider
import downloads.DownloadAwaitTask
import downloads.DownloadConfig
import downloads.DownloadHandle
import downloads.DownloadInitTask
import downloads.DownloadKey
import downloads.DownloadLazyInit
import downloads.DownloadLogMessage
import downloads.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import ui.SectionBinding
import java.io.File

/**
 * Holds the objects of an MRAID creative, of the download manager or of one of several view layouts;
 * each constructor fills the shared fields with its own objects.
 */
@Suppress("UNCHECKED_CAST")
class CreativeController {
    /**
     * Each field is typed Any? because every constructor stores different objects in it. Read a
     * field back only with the cast that matches the constructor used, or it throws
     * ClassCastException.
     */
    @JvmField
    val context: Any?

    @JvmField
    val renderer: Any?

    @JvmField
    val eventHandler: Any?

    @JvmField
    val scope: Any?

    @JvmField
    val bridge: Any?

    @JvmField
    val commandHandler: Any?

    @JvmField
    var mraidState: Any?

    @JvmField
    val viewTracker: Any?

    @JvmField
    val mutableViewState: Any?

    @JvmField
    val viewState: Any?

    constructor(
        context: Context,
        renderer: i_2,
        eventHandler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.c_2
    ) {
        this.context = context
        this.renderer = renderer
        this.eventHandler = eventHandler
        // This one main-thread scope is shared by the tracker and the collectors started in
        // initMraidBridge, so cancelling it stops all of them.
        val mainScope = CoroutineScope(Dispatchers.Main)
        scope = mainScope
        bridge = D_2(renderer, 1)
        commandHandler =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.d_2(context, this)
        mraidState = J.Default
        viewTracker = MraidViewTracker(renderer, context, mainScope)
        val mutableState = MutableStateFlow(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.D_2(true, G_2.None)
        )
        // mutableViewState and viewState hold the same flow, so a write through one is seen
        // through the other. It starts as (true, G_2.None).
        mutableViewState = mutableState
        viewState = mutableState
    }

    /**
     * Here context holds the target dir, renderer the config, eventHandler the dispatchers, scope
     * the logger, viewTracker the lock and mutableViewState the running downloads by key.
     */
    constructor(context: Context, dir: File, dispatchers: DispatcherProvider, logger: DiagnosticsLogger) {
        val config = DownloadConfig.DEFAULT
        this.context = dir
        renderer = config
        eventHandler = dispatchers
        scope = logger
        // The application context is kept, not the passed one, because it outlives any single
        // screen.
        bridge = context.applicationContext
        commandHandler = lazy(DownloadLazyInit(this, 1))
        mraidState = lazy(DownloadLazyInit(this, 0))
        viewTracker = Any()
        mutableViewState = LinkedHashMap<DownloadKey, DownloadHandle>()
        // The lock and the map are assigned above this line, so they are already set when the lazy
        // scope is forced and the init job starts. viewState keeps that Job.
        viewState = ((commandHandler as Lazy<*>).value as CoroutineScope).launch(
            dispatchers.dispatcher(),
            block = DownloadInitTask(this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The layout constructors only store views, and the field each view lands in differs per
     * constructor.
     */
    constructor(
        rootFrame: FrameLayout,
        iconView: ImageView,
        titleView: TextView,
        leftImage: ImageView,
        rightImage: ImageView,
        appLink: com.facebook.applinks.a_2,
        contentLayout: ConstraintLayout,
        section: SectionBinding,
        topSeekBar: HorizontalSeekBarControlView,
        container: FrameLayout,
        labelView: TextView,
        bottomSeekBar: HorizontalSeekBarControlView
    ) {
        context = rootFrame
        eventHandler = iconView
        scope = titleView
        commandHandler = appLink
        mraidState = contentLayout
        viewTracker = section
        mutableViewState = topSeekBar
        renderer = container
        bridge = labelView
        viewState = bottomSeekBar
    }

    constructor(
        rootLayout: ConstraintLayout,
        iconView: ImageView,
        blurView: RealtimeBlurView,
        titleView: TextView,
        leftImage: ImageView,
        centerImage: ImageView,
        rightImage: ImageView,
        messageView: TextView,
        actionView: TextView,
        cancelView: TextView
    ) {
        mraidState = rootLayout
        eventHandler = iconView
        context = blurView
        scope = titleView
        renderer = leftImage
        commandHandler = centerImage
        viewTracker = rightImage
        bridge = messageView
        mutableViewState = actionView
        viewState = cancelView
    }

    constructor(
        card: CardView,
        titleView: TextView,
        messageView: TextView,
        topDivider: View,
        middleDivider: View,
        bottomDivider: View,
        iconView: ImageView,
        contentLayout: ConstraintLayout,
        actionView: TextView,
        cancelView: TextView
    ) {
        context = card
        scope = titleView
        bridge = messageView
        renderer = topDivider
        commandHandler = middleDivider
        viewTracker = bottomDivider
        eventHandler = iconView
        mraidState = contentLayout
        mutableViewState = actionView
        viewState = cancelView
    }

    constructor(
        rootLayout: ConstraintLayout,
        bannerContainer: RelativeLayout,
        bannerView: AdNewMediumBannerView,
        backView: ImageView,
        iconView: ImageView,
        titleView: GradientTextView,
        animationView: PagAnimationImageView,
        actionView: ImageView,
        previewView: RoundedCornerImageView,
        toolbar: Toolbar
    ) {
        mraidState = rootLayout
        context = bannerContainer
        renderer = bannerView
        eventHandler = backView
        scope = iconView
        bridge = titleView
        commandHandler = animationView
        viewTracker = actionView
        mutableViewState = previewView
        viewState = toolbar
    }

    constructor(
        layout: ConstraintLayout,
        iconView: ImageView,
        buttonView: GradientBackgroundTextView,
        titleView: TextView,
        topDivider: View,
        bottomDivider: View,
        messageView: TextView,
        actionView: TextView,
        cancelView: TextView,
        contentLayout: ConstraintLayout,
        footerLayout: ConstraintLayout
    ) {
        eventHandler = iconView
        context = buttonView
        scope = titleView
        renderer = topDivider
        commandHandler = bottomDivider
        bridge = messageView
        viewTracker = actionView
        mutableViewState = cancelView
        mraidState = contentLayout
        viewState = footerLayout
    }

    // The VIP screen's views, as its constructor (the one with the GradientBackgroundTextView) stores them.
    val closeButton get() = eventHandler as ImageView
    val subscribeButton get() = context as GradientBackgroundTextView
    val privacyText get() = scope as TextView
    val monthlyCheck get() = renderer as View
    val yearlyCheck get() = commandHandler as View
    val termsText get() = bridge as TextView
    val monthlyPriceText get() = viewTracker as TextView
    val yearlyPriceText get() = mutableViewState as TextView
    val monthlyPlan get() = mraidState as ConstraintLayout
    val yearlyPlan get() = viewState as ConstraintLayout

    /** Sends the initial MRAID properties to the bridge and starts forwarding the tracker's updates. */
    fun initMraidBridge() {
        // The state is reset before setState is sent, so a repeat call reports the default state
        // again.
        mraidState = J.Default
        val bridge = this.bridge as D_2
        // The flags are positional, so their order must match the bridge's setSupports signature.
        bridge.x("mraidbridge.setSupports(false,false,false,false,true)")
        val state = mraidState as J
        // JSONObject.quote escapes the value and wraps it in double quotes, making it a valid JS
        // string literal. For example, a"b becomes "a\"b".
        bridge.x("mraidbridge.setState(" + JSONObject.quote(state.a) + ")")
        val placementType = I_2.Interstitial
        bridge.x("mraidbridge.setPlacementType(" + JSONObject.quote(placementType.a) + ")")
        val tracker = viewTracker as MraidViewTracker
        // The current metrics are pushed at once. Later values arrive through the collector
        // launched below.
        bridge.v((tracker.metricsFlow.value as K_2).a)
        val exposureAction =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.b_2(this, null)
        val exposureUpdates =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2(
                tracker.exposureFlow,
                exposureAction,
                1
            )
        val mainScope = this.scope as CoroutineScope
        // Collection lives as long as mainScope. Each call to this method starts another pair of
        // collectors.
        exposureUpdates.launchIn(mainScope)
        val metricsAction =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.c_2(this, null)
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2(
            tracker.metricsFlow,
            metricsAction,
            1
        ).launchIn(mainScope)
    }

    /** Starts a download of [url] into [file], or returns the running one for the same target. */
    fun download(url: String, file: File, listener: DownloadListener?): DownloadHandle {
        // Holding viewTracker as the lock makes the lookup and the insert atomic, so two callers
        // with the same key get one job. It throws if viewTracker is null.
        return synchronized(viewTracker!!) {
            val path = file.path
            // The key pairs url with path, so the same url into another file starts a separate
            // download.
            val key = DownloadKey(url, path)
            val downloads = mutableViewState as LinkedHashMap<DownloadKey, DownloadHandle>
            val existing = downloads[key]
            // This method never removes entries, so a handle is reused whether or not its job has
            // finished.
            if (existing == null) {
                // No dispatcher is given, so the job runs on the lazy scope's own context.
                val job = ((commandHandler as Lazy<*>).value as CoroutineScope).launch(
                    block = DownloadTask(this, url, file, listener, key, null) as suspend CoroutineScope.() -> Unit
                )
                val handle = DownloadHandle(url, job)
                downloads[key] = handle
                // This returns from download itself, and the lock is released on the way out.
                return handle
            }
            (scope as Logger).debug("DownloadManager", DownloadLogMessage(url, 2))
            existing
        }
    }

    /**
     * Suspends the caller on the provided dispatcher until the task yields its Result.
     */
    suspend fun awaitDownload(url: String, listener: DownloadListener?): Result<Any?> =
        withContext(
            (eventHandler as DispatcherProvider).dispatcher(),
            DownloadAwaitTask(this, url, listener, null) as suspend CoroutineScope.() -> Result<Any?>
        )
}
*/
