/*
 * Shows the detail page for a single resource and lets the user unlock, download and apply it.
 * onCreate builds the view binding by hand, obtains the view models, and then calls
 * handleControlIntent, which reads the resource from the intent and binds its LiveData observers.
 * The order matters: handleControlIntent touches binding and resourceViewModel, and the rest of
 * onCreate reads control, so a failed intent must end setup early. The unlock flags (isUnlocked,
 * hasWatermark, adUnlocked) feed refreshUnlockState and showPreviewView. Those two pick one of
 * download, progress or apply to show, either in the normal row or in the inline row used while
 * the watermark lock holds. Downloads and other background work run as lifecycle-scoped coroutine
 * tasks.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.applyWatermarkButtonWidths
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView
import com.live.wallpaper.theme.background.launcher.free.view.TestResReportView
import com.monti.lib.pag.PagAnimationImageView
import com.monti.lib.pag.PagAnimationView
import com.wallpapers.uhd.live.themes.widgets.R
import java.util.Objects
import unnamed.ActivityControlBinding
import unnamed.AdClickHandler
import unnamed.AdHandlerAdapter
import unnamed.AdLoadingCallback
import unnamed.AdLoadingDialog
import unnamed.AdManager
import unnamed.AdPolicy
import unnamed.AdPresenter
import unnamed.AdScene
import unnamed.AppConfigRepository
import unnamed.AppViewModelFactory
import unnamed.Arguments
import unnamed.BannerAdLoader
import unnamed.BaseActivity
import unnamed.ClickReporter
import unnamed.ControlClickListener
import unnamed.ControlMainTask
import unnamed.ControlObserverAction
import unnamed.ControlTask
import unnamed.CoroutineBuilders
import unnamed.DownloadTask
import unnamed.EventTracker
import unnamed.Failures
import unnamed.FavoriteViewModel
import unnamed.FeatureFlag
import unnamed.HomeNavigator
import unnamed.InterstitialUnlockCallback
import unnamed.IoDispatcher
import unnamed.MainDispatcherHolder
import unnamed.ModelProvider
import unnamed.MutableObservableValue
import unnamed.ObserverAdapter
import unnamed.PipAdCallback
import unnamed.PipAdDelegate
import unnamed.PipAdHost
import unnamed.PreviewBackgroundController
import unnamed.PreviewLoader
import unnamed.PreviewSession
import unnamed.PreviewSources
import unnamed.ResourceFiles
import unnamed.ResourceViewModel
import unnamed.RewardCallback
import unnamed.ScopeUtils
import unnamed.SessionManager
import unnamed.SharedState
import unnamed.SharedViewModel
import unnamed.SharedViewModelFactory
import unnamed.SyncLazy
import unnamed.UnlockModeProvider
import unnamed.UnlockResultHandler
import unnamed.UnlockScene
import unnamed.ValueSuppliers
import unnamed.ViewLookup
import unnamed.ViewUtils
import unnamed.WatermarkConfig
import unnamed.WatermarkDialogCallback
import unnamed.WatermarkUnlockDialog

/**
 * 详情页。
 */
class ControlActivity : BaseActivity(), PipAdHost {

    /**
     * Assigned in onCreate only after every required view is found. onNewIntent checks
     * isInitialized before it calls handleControlIntent, because that method writes to binding.
     */
    lateinit var binding: ActivityControlBinding
    /**
     * Comes from this activity's ViewModelStore under the default key, so the same instance is
     * returned for later lookups in that store.
     */
    lateinit var resourceViewModel: ResourceViewModel

    /**
     * Written only by handleControlIntent. Code after that call in onCreate reads control.key, so
     * it may run only when the call returned true.
     */
    lateinit var control: SourceBrief


    // ---- Data ----
    var controlResourceData: MutableObservableValue? = null
    /**
     * The three LiveData handles are kept so that switching to another resource can remove this
     * activity's observers from the old sources first. Without that, updates for the previous key
     * would keep arriving alongside the new ones.
     */
    var resourceLiveData: MutableObservableValue? = null
    var favoriteLiveData: MutableObservableValue? = null

    /**
     * When previewReady and isVideoPreviewReady are both true, the apply button is chosen. When
     * isDownloading is true, the progress text is chosen and startDownload returns at once.
     * handleControlIntent resets all three when the resource changes.
     */
    var isUnlocked: Boolean = false
    var previewReady: Boolean = false
    var isDownloading: Boolean = false
    var isVideoPreviewReady: Boolean = false
    lateinit var pipAdDelegate: PipAdDelegate

    var flags: Int = 0

    // Apply-success entry and main tab, restored from saved state or intent
    var applySuccessEntry: Int = 0
    /**
     * Kept together with applySuccessEntry so that backToMain can reopen the home screen on the
     * same tab. It survives recreation through onSaveInstanceState.
     */
    var mainTabType: String? = null
    lateinit var favoriteModel: FavoriteViewModel
    /**
     * Cleared to null whenever a different resource is loaded, so a favorite from the previous
     * resource is never carried over.
     */
    var favoriteEntity: FavoriteResEntity? = null

    /**
     * Attached to the root in onCreate and released in onDestroy. handleControlIntent also resets
     * its background to the default drawable on every resource switch.
     */
    val backgroundController = PreviewBackgroundController()

    // Watermark
    var hasWatermark: Boolean = false
    var adUnlocked: Boolean = false
    var watermarkPending: Boolean = false

    /** Unlock button style, computed lazily on first access. */
    val unlockStyleLazy = SyncLazy(ValueSuppliers(22))
    /**
     * Reads the lazily computed value as a Number and converts it to Int. It is passed to
     * applyUnlockButtonStyle on every refreshUnlockState.
     */
    val unlockButtonStyle: Int get() = (unlockStyleLazy.value as Number).toInt()

    override val fullscreen: Boolean = true

    /**
     * Passes the remembered tab and apply-success entry, so the home screen opens where the user
     * came from.
     */
    override fun backToMain() {
        HomeNavigator.open(this, mainTabType, applySuccessEntry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val source = intent
        // A saved value is used only when it is non-zero; otherwise the intent extra wins. For
        // example, saved 0 and intent 3 gives 3. onSaveInstanceState writes the key only when the
        // value is non-zero, so a missing key reads as 0 and falls through the same way.
        this.applySuccessEntry = savedInstanceState?.getInt(EXTRA_APPLY_SUCCESS_LIST_ENTRY, 0)
            ?.takeIf { it != 0 }
            ?: source.getIntExtra(EXTRA_APPLY_SUCCESS_LIST_ENTRY, 0)
        // Same fallback rule as above: a null saved value, or a missing key, falls back to the
        // intent extra.
        this.mainTabType = savedInstanceState?.getString(EXTRA_MAIN_TAB_TYPE)
            ?: intent.getStringExtra(EXTRA_MAIN_TAB_TYPE)

        // Inflated with no parent. The root is later cast to ConstraintLayout and handed to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_control, null, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.action_layout
        // The labeled run block returns null at the first missing view. Otherwise it returns the
        // fully built binding.
        val viewBinding = run bind@{
            val actionLayout = ViewLookup.findChildView(R.id.action_layout, view) as ConstraintLayout?
                ?: return@bind null
            missingId = R.id.ad_container
            val adContainer = ViewLookup.findChildView(R.id.ad_container, view) as RelativeLayout?
                ?: return@bind null
            missingId = R.id.ad_view
            val adView = ViewLookup.findChildView(R.id.ad_view, view) as AdNewMediumBannerView?
                ?: return@bind null
            missingId = R.id.apply
            val apply = ViewLookup.findChildView(R.id.apply, view) as GradientTextView?
                ?: return@bind null
            missingId = R.id.apply_inline
            val applyInline = ViewLookup.findChildView(R.id.apply_inline, view) as TextView?
                ?: return@bind null
            missingId = R.id.bg
            // These views are checked for presence only; their references are not passed into the
            // binding constructor.
            ViewLookup.findChildView(R.id.bg, view) as ImageView? ?: return@bind null
            missingId = R.id.btn_action
            val btnAction = ViewLookup.findChildView(R.id.btn_action, view) as Button?
                ?: return@bind null
            missingId = R.id.btn_vip
            val btnVip = ViewLookup.findChildView(R.id.btn_vip, view) as Button?
                ?: return@bind null
            missingId = R.id.download
            val download = ViewLookup.findChildView(R.id.download, view) as ImageButton?
                ?: return@bind null
            missingId = R.id.download_inline
            val downloadInline = ViewLookup.findChildView(R.id.download_inline, view) as ImageButton?
                ?: return@bind null
            missingId = R.id.favorite
            val favorite = ViewLookup.findChildView(R.id.favorite, view) as ImageView?
                ?: return@bind null
            missingId = R.id.loading
            val loading = ViewLookup.findChildView(R.id.loading, view) as PagAnimationImageView?
                ?: return@bind null
            missingId = R.id.pag
            val pag = ViewLookup.findChildView(R.id.pag, view) as PagAnimationView?
                ?: return@bind null
            missingId = R.id.preview_anchor
            val previewAnchor = ViewLookup.findChildView(R.id.preview_anchor, view) as Space?
                ?: return@bind null
            missingId = R.id.preview_indicator
            ViewLookup.findChildView(R.id.preview_indicator, view) as LinearLayout? ?: return@bind null
            missingId = R.id.progress_text
            val progressText = ViewLookup.findChildView(R.id.progress_text, view) as GradientTextView?
                ?: return@bind null
            missingId = R.id.progress_text_inline
            val progressTextInline = ViewLookup.findChildView(R.id.progress_text_inline, view) as TextView?
                ?: return@bind null
            missingId = R.id.report
            val report = ViewLookup.findChildView(R.id.report, view) as ImageView?
                ?: return@bind null
            missingId = R.id.res_img
            ViewLookup.findChildView(R.id.res_img, view) as ViewPager2? ?: return@bind null
            missingId = R.id.testView
            val testView = ViewLookup.findChildView(R.id.testView, view) as TestResReportView?
                ?: return@bind null
            missingId = R.id.toolbar
            val toolbar = ViewLookup.findChildView(R.id.toolbar, view) as Toolbar?
                ?: return@bind null
            missingId = R.id.tv_action
            val tvAction = ViewLookup.findChildView(R.id.tv_action, view) as TextView?
                ?: return@bind null
            missingId = R.id.tv_vip
            val tvVip = ViewLookup.findChildView(R.id.tv_vip, view) as TextView?
                ?: return@bind null
            missingId = R.id.unlock_container
            val unlockContainer = ViewLookup.findChildView(R.id.unlock_container, view) as ConstraintLayout?
                ?: return@bind null
            ActivityControlBinding(
                view as ConstraintLayout,
                actionLayout, adContainer, adView, apply, applyInline,
                btnAction, btnVip, download, downloadInline,
                favorite, loading, pag, previewAnchor, progressText,
                progressTextInline, report, testView, toolbar, tvAction,
                tvVip, unlockContainer
            )
        }
        // A missing view is reported by resource name, and onCreate stops before setContentView or
        // any view model setup.
        if (viewBinding == null) {
            Failures.nullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }
        binding = viewBinding
        setContentView(binding.root)

        // The banner loader gets the controlInstallEnabled flag from a config read with
        // getConfig(false).
        BannerAdLoader.load(
            this,
            binding.adView,
            AppConfigRepository.getInstance().getConfig(false).controlInstallEnabled
        )

        // Must exist before pipAdDelegate.createAdHandler is called further down, because the
        // preview holder's callback is built from it.
        this.pipAdDelegate = PipAdDelegate(
            this,
            PipAdCallback(this, 1),
        )

        // The key string uses the same form as the ViewModelProvider default key. This keeps one
        // instance per class in this store across configuration changes.
        val resourceFactory = AppViewModelFactory(Objects.requireNonNull(application), 4)
        val resourceProvider = ModelProvider(viewModelStore, resourceFactory, defaultViewModelCreationExtras)
        val resourceClass = ResourceViewModel::class
        val resourceClassName = resourceClass.qualifiedName
        // qualifiedName is null for local and anonymous classes. In that case the failure is
        // reported and onCreate returns before any later setup.
        if (resourceClassName == null) {
            Arguments.illegal("Local and anonymous classes can not be ViewModels")
            return
        }
        resourceViewModel = resourceProvider.getModel(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$resourceClassName",
            resourceClass
        ) as ResourceViewModel

        val sharedFactory = SharedViewModelFactory(0)
        val sharedProvider = ModelProvider(viewModelStore, sharedFactory, defaultViewModelCreationExtras)
        val sharedClass = SharedViewModel::class
        val sharedClassName = sharedClass.qualifiedName
        if (sharedClassName == null) {
            Arguments.illegal("Local and anonymous classes can not be ViewModels")
            return
        }
        // The shared model is only created in the store here; the returned instance is not kept.
        sharedProvider.getModel("androidx.lifecycle.ViewModelProvider.DefaultKey:$sharedClassName", sharedClass)

        SharedState.data.observe(this, ObserverAdapter(3, ControlObserverAction(this, 3)))

        val favoriteFactory = AppViewModelFactory(Objects.requireNonNull(application), 3)
        val favoriteProvider = ModelProvider(viewModelStore, favoriteFactory, defaultViewModelCreationExtras)
        val favoriteClass = FavoriteViewModel::class
        val favoriteClassName = favoriteClass.qualifiedName
        if (favoriteClassName == null) {
            Arguments.illegal("Local and anonymous classes can not be ViewModels")
            return
        }
        favoriteModel = favoriteProvider.getModel(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$favoriteClassName",
            favoriteClass
        ) as FavoriteViewModel

        val sessionState = SessionManager.getInstance().state
        // The session state observer is registered for this activity's lifecycle, so it stops
        // delivering when the activity is destroyed.
        sessionState.observe(this, ObserverAdapter(3, ControlObserverAction(this, 4)))


        // On false, finish() has already been called and control is still unassigned. Returning
        // here keeps the lines below, which read control, from running.
        if (!handleControlIntent(intent)) {
            return
        }

        AdPolicy.getInstance()

        // The toolbar's top margin becomes the larger of 24dp and the system status bar height. On
        // a density-3 screen 24dp is 72px, so a 63px status bar gives 72 and a 90px one gives 90.
        // getIdentifier returns 0 when the dimen does not exist, so the height counts as 0.
        val dimen = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val defaultMarginDp = 24f
        val defaultMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            defaultMarginDp,
            resources.displayMetrics
        ).toInt()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
        dimen.topMargin = defaultMargin.coerceAtLeast(statusBarHeight)
        binding.toolbar.layoutParams = dimen

        binding.toolbar.setNavigationOnClickListener(ControlClickListener(this, 8))

        // The preview session started here is released in onDestroy, and also on each switch to a
        // new resource in handleControlIntent.
        PreviewSession.start(applicationContext)

        backgroundController.attach(this, binding.root)

        // When the compact-preview feature flag is on, the preview anchor is hidden and shorter
        // gone-margins are applied to the action and unlock rows.
        val compactPreview = (AdManager.get(this).features.compactPreview as FeatureFlag).isEnabled()
        if (compactPreview) {
            ViewUtils.hide(binding.previewAnchor)
            backgroundController.applyCompactMode(this)
            ViewUtils.applyGoneMargin(R.dimen.preview_gone_margin_short_action, binding.actionLayout)
            ViewUtils.applyGoneMargin(R.dimen.preview_gone_margin_short_unlock, binding.unlockContainer)
        }

        // The ad handler from pipAdDelegate becomes the preview holder's callback, wrapped in
        // AdHandlerAdapter.
        val adHandler = pipAdDelegate.createAdHandler()
        backgroundController.previewHolder().callback = AdHandlerAdapter(adHandler, 12)

        // Posting to the root queues the preview load, so it runs after onCreate returns rather
        // than inline during setup.
        binding.root.post(PreviewLoader(1, this, control))

        // One listener class serves every button. The integer argument selects which action the
        // shared listener performs.
        binding.btnVip.setOnClickListener(ControlClickListener(this, 9))
        binding.btnAction.setOnClickListener(ControlClickListener(this, 0))

        // The test report view gets the current key, and it is visible only when
        // ThemeApplication.testFlag equals 1.
        binding.testView.setResKey(control.key ?: "")
        binding.testView.visibility =
            if (ThemeApplication.testFlag == 1) View.VISIBLE else View.GONE

        binding.download.setOnClickListener(ControlClickListener(this, 1))
        binding.apply.setOnClickListener(ControlClickListener(this, 2))
        binding.downloadInline.setOnClickListener(ControlClickListener(this, 3))
        binding.applyInline.setOnClickListener(ControlClickListener(this, 4))
        binding.report.setOnClickListener(ControlClickListener(this, 5))
        binding.favorite.setOnClickListener(ControlClickListener(this, 6))
        binding.pag.setOnClickListener(ControlClickListener(this, 7))

        ClickReporter.report("first_card_click", this, null)
        EventTracker.track("A_Co_Install_onCreate")

        // ControlTask is launched only when the ad policy does not treat the CONTROL scene as
        // ad-free.
        if (!AdPolicy.getInstance().isAdFree(AdScene.CONTROL)) {
            val coroutineScope = ScopeUtils.lifecycleScope(this)
            CoroutineBuilders.launchTask(coroutineScope, null, null, ControlTask(this, null, 4), 3)
        }

        binding.adView.setClickAdListener(AdClickHandler(this, 24))
        // Held in the companion object, so the preference is read at most once per process. A
        // missing preference defaults to false.
        if (finishFirstAccidentalTouch == null) {
            val prefs = applicationContext
                .getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
            finishFirstAccidentalTouch =
                prefs.getBoolean(PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what onCreate set up: the background controller attached to the root and the
        // preview session.
        backgroundController.release()
        PreviewSession.release()
    }

    /**
     * setIntent makes later reads of intent see the new one. readSavedExtras here updates the tab
     * and entry even when binding is missing, in which case the resource itself is not switched.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        this.readSavedExtras(intent)
        if (::binding.isInitialized) {
            this.handleControlIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        val coroutineScope = ScopeUtils.lifecycleScope(this)
        // Runs on every resume, not just the first, using the IO dispatcher within the lifecycle
        // scope.
        CoroutineBuilders.launchTask(coroutineScope, IoDispatcher.instance, null, ControlTask(this, null, 5), 2)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes only meaningful values, matching onCreate, which treats a missing or zero entry
        // and a null tab as "use the intent".
        if (applySuccessEntry != 0) {
            outState.putInt(EXTRA_APPLY_SUCCESS_LIST_ENTRY, applySuccessEntry)
        }
        mainTabType?.let { outState.putString(EXTRA_MAIN_TAB_TYPE, it) }
    }

    /**
     * Returns false and finishes the activity when the intent has no SourceBrief or its key is
     * null or empty. When the new resource has the same key and storageKey as the current one, it
     * only swaps the control reference and keeps all state and observers. Otherwise it resets
     * state, rebinds observers and reloads the preview.
     */
    fun handleControlIntent(intent: Intent): Boolean {
        readSavedExtras(intent)
        val nextControl: SourceBrief? = intent.getSerializableExtra(EXTRA_CONTROL) as? SourceBrief

        val nextKey = nextControl?.key
        if (nextControl == null || nextKey.isNullOrEmpty()) {
            finish()
            return false
        }

        // Computed before control is overwritten, since the comparison needs the old value. On the
        // first call control is uninitialized, so isSameSource is false.
        val isSameSource = ::control.isInitialized &&
            control.key == nextControl.key &&
            control.storageKey == nextControl.storageKey

        control = nextControl
        if (isSameSource) {
            return true
        }
        // Resets per-resource flags so that unlock, download and preview state from the previous
        // resource cannot leak into the new one.
        previewReady = false
        isDownloading = false
        isVideoPreviewReady = false
        hasWatermark = false
        adUnlocked = false
        watermarkPending = false
        favoriteEntity = null
        binding.favorite.isSelected = false
        PreviewSession.release()

        // Restores the default background and an enabled download button with the standard icon,
        // and makes the download view the visible one.
        backgroundController.setBackground(binding.root, PreviewSources.ofDrawable(R.drawable.bg_default_preview), this)
        binding.download.setEnabled(true)
        setDownloadIcon(R.drawable.ic_download)
        showPreviewView(binding.download)

        controlResourceData?.removeObservers(this)
        resourceLiveData?.removeObservers(this)
        favoriteLiveData?.removeObservers(this)
        val alpha = "Control"
        val id = control.key
        // The tag is "Control" followed by the key; for example, key "abc" gives "Controlabc". A
        // null key gives just "Control".
        val controlData = resourceViewModel.resourceByTag("$alpha${id ?: ""}").also { controlResourceData = it }
        controlData.observe(this, ObserverAdapter(3, ControlObserverAction(this, 0)))

        val id2 = control.key
        val resLiveData = resourceViewModel.resourceByKey(id2 ?: "").also { resourceLiveData = it }
        resLiveData.observe(this, ObserverAdapter(3, ControlObserverAction(this, 1)))

        val currentKey = control.key
        val favoriteEntityLiveData = favoriteModel.favoriteByKey(currentKey ?: "").also { favoriteLiveData = it }
        favoriteEntityLiveData.observe(this, ObserverAdapter(3, ControlObserverAction(this, 2)))

        binding.root.post(PreviewLoader(1, this, control))
        binding.testView.setResKey(control.key ?: "")
        binding.testView.visibility =
            if (ThemeApplication.testFlag == 1) View.VISIBLE else View.GONE
        // Called after all flags are reset, so the visibility it computes reflects the fresh,
        // locked state of the new resource.
        refreshUnlockState()

        val coroutineScope = ScopeUtils.lifecycleScope(this)
        // Launched only on an actual resource switch; the same-source path returned earlier.
        CoroutineBuilders.launchTask(coroutineScope, IoDispatcher.instance, null, ControlTask(this, null, 0), 2)

        return true
    }

    // ---- Unlock state ----

    fun refreshUnlockState() {
        // The resource counts as unlocked if isUnlocked is true, or if hasWatermark is true and
        // the watermark tier is not still waiting on an ad. For example, hasWatermark true, tier
        // on and adUnlocked false gives locked unless isUnlocked is true. With the tier off it
        // gives unlocked. hasWatermark false with isUnlocked false gives locked.
        val showWatermark = hasWatermarkTier(UnlockModeProvider.currentMode())
        val locked = isWatermarkLocked()
        val unlocked = isUnlocked || (hasWatermark && !(showWatermark && !adUnlocked))
        binding.unlockContainer.visibility = if (unlocked) View.GONE else View.VISIBLE
        binding.actionLayout.visibility = if (unlocked) View.VISIBLE else View.GONE
        // While the watermark lock holds, INVISIBLE hides the VIP button and label but keeps their
        // layout space, so neighboring views do not shift.
        val unlockBtnVis = if (locked) View.INVISIBLE else View.VISIBLE
        binding.btnVip.visibility = unlockBtnVis
        binding.tvVip.visibility = unlockBtnVis
        applyUnlockButtonStyle(binding.tvAction, UnlockModeProvider.currentMode(), unlockButtonStyle, locked)
        applyWatermarkButtonWidths(binding.btnVip, binding.btnAction, locked)
        // Priority order: apply when both preview flags are ready, otherwise progress while
        // downloading, otherwise download.
        val preview = if (previewReady && isVideoPreviewReady)
            binding.apply else if (isDownloading) binding.progressText else binding.download
        showPreviewView(preview)
    }

    /**
     * While the watermark lock holds, the three normal views are hidden and the inline counterpart
     * of the requested view is shown. Progress text maps to progressTextInline, apply maps to
     * applyInline, and anything else maps to downloadInline. Otherwise only the normal view equal
     * to the argument is shown, and all inline views are hidden.
     */
    fun showPreviewView(view: View) {
        val showWm = isWatermarkLocked()
        if (showWm) {
            binding.download.setVisibility(View.GONE)
            binding.apply.setVisibility(View.GONE)
            binding.progressText.setVisibility(View.GONE)
            if (view == binding.progressText) {
                binding.downloadInline.setVisibility(View.GONE)
                binding.applyInline.setVisibility(View.GONE)
                binding.progressTextInline.visibility = View.VISIBLE
            } else if (view == binding.apply) {
                AdPolicy.getInstance()
                binding.downloadInline.setVisibility(View.GONE)
                binding.applyInline.setVisibility(View.VISIBLE)
                binding.progressTextInline.visibility = View.GONE
            } else {
                AdPolicy.getInstance()
                binding.downloadInline.setVisibility(View.VISIBLE)
                binding.applyInline.setVisibility(View.GONE)
                binding.progressTextInline.visibility = View.GONE
            }
        } else {
            binding.download.setVisibility(if (view == binding.download) View.VISIBLE else View.GONE)
            binding.apply.setVisibility(if (view == binding.apply) View.VISIBLE else View.GONE)
            binding.progressText.setVisibility(if (view == binding.progressText) View.VISIBLE else View.GONE)
            binding.downloadInline.setVisibility(View.GONE)
            binding.applyInline.setVisibility(View.GONE)
            binding.progressTextInline.visibility = View.GONE
        }
    }

    /**
     * True only when the current unlock mode has a watermark tier, the resource has a watermark,
     * and neither a normal nor an ad unlock has happened.
     */
    fun isWatermarkLocked(): Boolean =
        hasWatermarkTier(UnlockModeProvider.currentMode()) && hasWatermark && !isUnlocked && !adUnlocked

    /**
     * Keeps the normal and inline download buttons showing the same icon.
     */
    fun setDownloadIcon(resId: Int) {
        binding.download.setImageResource(resId)
        binding.downloadInline.setImageResource(resId)
    }

    // ---- Unlock ----

    fun showUnlockAd(ignoreCooldown: Boolean = true, watermarkMode: Boolean = false) {
        binding.btnAction.isEnabled = false
        val resultHandler = UnlockResultHandler(this, watermarkMode, 1)
        if (AdManager.get(this).interstitial.isReady()) {
            AdPresenter.showInterstitial(this, InterstitialUnlockCallback(resultHandler, watermarkMode, this), "control_ad_unlock")
            return
        }
        if (AdManager.get(this).reward.isAvailable()) {
            AdPresenter.showRewarded(this, "control_ad_unlock", RewardCallback(16, resultHandler, this), 10)
        } else {
            if (ignoreCooldown) {
                val loadingCallback = AdLoadingCallback(this, watermarkMode, 4)
                val dialog = AdLoadingDialog()
                dialog.callback = loadingCallback
                dialog.setCancelable(false)
                val supportFragmentManager = supportFragmentManager
                dialog.show(supportFragmentManager, "AdLoading")
                binding.btnAction.setEnabled(true)
                return
            }
            if (watermarkMode) {
                showWatermarkUnlockDialog()
            }
            Toast.makeText(this, R.string.reward_ad_not_ready, 0).show()
            binding.btnAction.setEnabled(true)
        }
    }

    /**
     * Configures the dialog with the resource's preview URL and the live-wallpaper unlock scene,
     * made non-cancelable before it is shown.
     */
    fun showWatermarkUnlockDialog() {
        val preview = control.preview
        val callback = WatermarkDialogCallback(this, 21)
        val dialog = WatermarkUnlockDialog()
        dialog.previewUrl = preview
        dialog.scene = UnlockScene.CONTROL_WALLPAPER_LIVE
        dialog.pageIndex = 0
        dialog.config = WatermarkConfig.DEFAULT
        dialog.callback = callback
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "WaterMaskUnlock")
    }

    // ---- Download ----

    fun startDownload(control: SourceBrief) {
        if (isDownloading) {
            return
        }
        val id: String? = control.key
        val url = control.packageUrl ?: ""

        // The download directory is resolved before validation, so it is looked up even when the
        // key or URL turns out to be invalid.
        val resourceDir = ResourceFiles.getDownloadDir(this)

        if (id.isNullOrEmpty() || url.isBlank()) {
            Toast.makeText(this, R.string.download_failed_key, 1).show()
            finish()
        } else {
            binding.download.setEnabled(false)
            showPreviewView(binding.progressText)
            binding.progressText.text = "0%"
            binding.progressTextInline.text = "0%"
            val coroutineScope = ScopeUtils.lifecycleScope(this)
            CoroutineBuilders.launchTask(
                coroutineScope,
                IoDispatcher.instance,
                null,
                DownloadTask(this, control, url, resourceDir, id, null, 2),
                2
            )
        }
    }

    /**
     * Returns false when the resource directory is missing, is not a directory, or its lookup
     * throws. In the success case it first runs ControlMainTask on the main dispatcher, then
     * returns true.
     */
    suspend fun checkResourceDirectory(currentResourceKey: String): Boolean {
        try {
            val file = ResourceFiles.getResourceDir(this, currentResourceKey)
            if (!file.exists() || !file.isDirectory) {
                return false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
        CoroutineBuilders.runOn(MainDispatcherHolder.dispatcher, ControlMainTask(this, null, 0))
        return true
    }


    // ---- Intent params ----

    fun readSavedExtras(intent: Intent) {
        intent.getIntExtra(EXTRA_APPLY_SUCCESS_LIST_ENTRY, 0)
            .takeIf { it != 0 }
            ?.let { this.applySuccessEntry = it }
        intent.getStringExtra(EXTRA_MAIN_TAB_TYPE)
            ?.let { this.mainTabType = it }
    }

    companion object {
        private const val EXTRA_APPLY_SUCCESS_LIST_ENTRY = "extra_apply_success_list_entry"
        private const val EXTRA_MAIN_TAB_TYPE = "extra_main_tab_type"
        private const val EXTRA_CONTROL = "EXTRA_CONTROL"
        private const val PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE =
            "PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE"

        /**
         * Stored in the companion object, so it is process-wide and outlives any single activity
         * instance.
         */
        @JvmField
        var sharedFlagChecked = false

        /** Cached PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE value from ad_mediation_prefs. */
        @JvmField
        var finishFirstAccidentalTouch: Boolean? = null
    }


}
