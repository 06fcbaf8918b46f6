/*
 * Shows one wallpaper's preview screen: it reads the wallpaper from the launching intent, loads
 * its thumbnail and any locally stored preview, and chooses between unlock controls and download
 * or apply actions. bindIntent serves both onCreate and onNewIntent; when the wallpaper identity
 * changes, it resets the per-wallpaper flags, moves the observers to the new wallpaper's data and
 * reloads the images. Every observer and ad callback ends in updateUnlockState, which works out
 * visibility from isVip, canUse, unlocked and watermarkRemoved. It then calls
 * updateDownloadButtons to pick between the toolbar and inline button sets. Navigation extras
 * survive recreation through saved state and are handed to ApplySuccessRouter when the Pip ad
 * closes.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.applyWatermarkButtonWidths
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView
import com.live.wallpaper.theme.background.launcher.free.view.TestResReportView
import com.monti.lib.pag.PagAnimationImageView
import com.elbelix.plugin.views.RoundedCornerImageView
import com.wallpapers.uhd.live.themes.widgets.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityWallpaperBinding
import unnamed.AdManager
import unnamed.AdShower
import unnamed.AppSettings
import unnamed.AppViewModelFactory
import unnamed.ApplySuccessRouter
import unnamed.BaseActivity
import unnamed.EntrySource
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.FavoriteViewModel
import unnamed.MutableObservableData
import unnamed.PipAdDelegate
import unnamed.PipAdHost
import unnamed.PreviewAdConfig
import unnamed.PreviewSize
import unnamed.RemoteAdConfig
import unnamed.ResourceViewModel
import unnamed.StoragePaths
import unnamed.UnlockEvents
import unnamed.UnlockViewModel
import unnamed.UnlockViewModelFactory
import unnamed.UserManager
import unnamed.ViewFinder
import unnamed.ViewUtils
import unnamed.ViewVisibility
import unnamed.WaitingDialog
import unnamed.WallpaperPreviewManager
import unnamed.WaterMaskControl
import unnamed.WaterMaskDialog
import unnamed.WaterMaskStyle

/**
 * Implements PipAdHost, so the Pip ad delegate can ask isDownloading and receives onPipAdClosed.
 */
class WallpaperActivity : BaseActivity(), PipAdHost {

    lateinit var binding: ActivityWallpaperBinding
    lateinit var pipAdDelegate: PipAdDelegate
    lateinit var resourceViewModel: ResourceViewModel
    lateinit var favoriteModel: FavoriteViewModel
    override val immersive: Boolean = true

    /**
     * Zero means unset. Nonzero values from the intent or saved state win, and the value is
     * forwarded unchanged to ApplySuccessRouter.
     */
    private var applySuccessListEntry: Int = 0
    private var mainTabType: String? = null
    private var downloadProgress: Int = 0
    private var isVip: Boolean = false
    private var downloaded: Boolean = false
    private var downloading: Boolean = false
    private var unlocked: Boolean = false
    private var watermarkRemoved: Boolean = false
    private var canUse: Boolean = false
    private var source: SourceBrief? = null
    private var favoriteLoaded: Boolean = false
    private var favoriteEntity: FavoriteResEntity? = null
    /**
     * These handles are kept only so bindIntent can remove this activity's observers before
     * subscribing to another wallpaper's data. Without that, updates for the previous wallpaper
     * would keep driving updateUnlockState and the favorite icon.
     */
    private var downloadStateData: MutableObservableData<*>? = null
    private var resourceData: MutableObservableData<*>? = null
    private var favoriteData: MutableObservableData<*>? = null
    /**
     * A mutable copy produced by loadLocalPreview and owned by this activity. It is recycled in
     * onDestroy and whenever bindIntent switches to a different wallpaper.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * Read from AppSettings once per activity instance, so a later settings change is not seen
     * until the activity is recreated.
     */
    private val unlockTierValue: Int by lazy { AppSettings.unlockTier() }

    private var isAi: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority unless it holds 0, in which case the intent is used. For
        // example, a saved 0 with an intent extra of 5 gives 5, and a saved 3 gives 3 whatever the
        // intent holds.
        applySuccessListEntry = if (savedInstanceState != null) {
            val restored = savedInstanceState.getInt("extra_apply_success_list_entry", 0)
            if (restored != 0) restored else intent.getIntExtra("extra_apply_success_list_entry", 0)
        } else {
            intent.getIntExtra("extra_apply_success_list_entry", 0)
        }
        mainTabType = savedInstanceState?.getString("extra_main_tab_type")
            ?: intent.getStringExtra("extra_main_tab_type")

        // Inflated without a parent; the root is attached afterwards through setContentView.
        val root = layoutInflater.inflate(R.layout.activity_wallpaper, null, false)

        // Looks up a required child of the inflated layout, failing the same way generated bindings do.
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildById(id, root) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )
        }

        // Argument order must match the binding constructor. Each requireChild throws with the
        // resource name if a view is missing, so a layout change fails here at startup rather than
        // later at first use.
        binding = ActivityWallpaperBinding(
            root as ConstraintLayout,
            requireChild<FrameLayout>(R.id.action_layout),
            requireChild<RelativeLayout>(R.id.ad_container),
            requireChild<AdNewMediumBannerView>(R.id.ad_view),
            requireChild<TextView>(R.id.apply_inline),
            requireChild<ImageView>(R.id.bg),
            requireChild<Button>(R.id.btn_action),
            requireChild<Button>(R.id.btn_vip),
            requireChild<ImageButton>(R.id.download),
            requireChild<ImageButton>(R.id.download_inline),
            requireChild<ImageView>(R.id.favorite),
            requireChild<PagAnimationImageView>(R.id.loading),
            requireChild<GradientTextView>(R.id.progress_text),
            requireChild<GradientTextView>(R.id.progress_text_inline),
            requireChild<ImageView>(R.id.report),
            requireChild<RoundedCornerImageView>(R.id.res_img),
            requireChild<ImageView>(R.id.res_img_foreground),
            requireChild<TestResReportView>(R.id.testView),
            requireChild<Toolbar>(R.id.toolbar),
            requireChild<TextView>(R.id.tv_action),
            requireChild<TextView>(R.id.tv_vip),
            requireChild<ConstraintLayout>(R.id.unlock_container)
        )
        setContentView(root)
        // Lets the banner view follow this activity's lifecycle events.
        lifecycle.addObserver(binding.adView)
        this.pipAdDelegate = PipAdDelegate(this) { }
        this.resourceViewModel = ViewModelProvider(
            viewModelStore,
            AppViewModelFactory(application, 4),
            defaultViewModelCreationExtras
        )[ResourceViewModel::class.java]
        // A change in VIP state reruns updateUnlockState, so the unlock container and buttons
        // refresh without reopening the screen.
        UserManager.getInstance().vipState.observe(this) {
            updateUnlockState()
        }
        ViewModelProvider(
            viewModelStore,
            UnlockViewModelFactory(0),
            defaultViewModelCreationExtras
        )[UnlockViewModel::class.java]
        UnlockEvents.unlockChanged.observe(this) {
            updateUnlockState()
        }
        this.favoriteModel = ViewModelProvider(
            viewModelStore,
            AppViewModelFactory(application, 3),
            defaultViewModelCreationExtras
        )[FavoriteViewModel::class.java]
        // bindIntent has already called finish when the intent has no usable wallpaper. Returning
        // here skips the remaining listeners and analytics for an activity that is closing.
        if (!bindIntent(intent)) return
        // The short preview layout hides the foreground image and swaps in the smaller gone
        // margins for the action and unlock areas.
        if ((AdManager.get(this).previewAd.config as PreviewAdConfig).isShortLayout()) {
            ViewUtils.makeGone(binding.resImgForeground as ImageView)
            ViewUtils.applyGoneMargin(R.dimen.preview_gone_margin_short_action, binding.actionLayout as FrameLayout)
            ViewUtils.applyGoneMargin(R.dimen.preview_gone_margin_short_unlock, binding.unlockContainer)
        }
        // Paired with release in onDestroy and in bindIntent when the wallpaper changes.
        WallpaperPreviewManager.init(applicationContext)
        val topBar = binding.toolbar
        val params = topBar.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is the larger of 24dp and the system status bar height. For example, at
        // density 2.75, 24dp is 66px: a 63px status bar gives 66, and an 80px bar gives 80. If the
        // dimen is not found, the height is 0 and 24dp is used.
        val minTopMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics
        ).toInt()
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeightPx = if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else 0
        params.topMargin = if (minTopMarginPx >= statusBarHeightPx) minTopMarginPx else statusBarHeightPx
        topBar.layoutParams = params

        val preview: View = binding.resImg as RoundedCornerImageView
        val pipAdController = pipAdDelegate.controller()
        // Tapping the preview shows the Pip ad; its close leads to onPipAdClosed and the
        // apply-success route.
        preview.setOnClickListener {
            pipAdController.show(preview)
        }

        // The VIP button passes allowLoading false, so with no ad ready it only shows a toast. The
        // action button may open the waiting dialog instead.
        binding.btnVip.setOnClickListener {
            showRewardAd(false, false)
        }
        binding.tvAction.applyUnlockButtonStyle(AppSettings.unlockMode(), unlockTier())
        binding.btnAction.setOnClickListener {
            showRewardAd(true)
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        (binding.report as ImageView).setOnClickListener {
            showWatermarkUnlockDialog()
        }
        // This only flips the icon's selection; the favorite observer in bindIntent overwrites it
        // whenever the stored favorite emits.
        binding.favorite.setOnClickListener {
            binding.favorite.isSelected = !binding.favorite.isSelected
        }
        // All three buttons share startDownload, which ignores taps while downloading is true.
        binding.download.setOnClickListener {
            startDownload(source)
        }
        binding.downloadInline.setOnClickListener {
            startDownload(source)
        }
        binding.applyInline.setOnClickListener {
            startDownload(source)
        }
        EventTracker.track("first_card_click", this, null)

        // EntrySource.from is read once and cleared, so only this screen's creation reports that
        // origin.
        val bundle = Bundle()
        val from = EntrySource.from
        EntrySource.from = null
        if (from != null) {
            bundle.putString("from", from)
        }
        EventReporter.report(bundle, "A_Wa_Install_onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        WallpaperPreviewManager.release()
        // Guarded recycle: a bitmap already recycled is skipped, and any error during recycling is
        // swallowed so teardown continues.
        previewBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                try { bitmap.recycle() } catch (_: Throwable) {}
            }
        }
        previewBitmap = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return the newest one.
        this.intent = intent
        readNavigationExtras(intent)
        // bindIntent touches binding, so it is skipped if the views have not been set up yet.
        if (::binding.isInitialized) {
            bindIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only nonzero values are saved, which matches onCreate falling back to the intent when it
        // reads 0.
        if (applySuccessListEntry != 0) {
            outState.putInt("extra_apply_success_list_entry", applySuccessListEntry)
        }
        mainTabType?.let { outState.putString("extra_main_tab_type", it) }
    }

    /**
     * Runs on the IO dispatcher. It picks the AI or regular wallpaper file by isAi, decodes it
     * through Glide at PreviewSize, and copies the result to a mutable ARGB_8888 bitmap. It
     * returns false only when no file exists; a decode error is printed and leaves the view
     * untouched.
     */
    suspend fun loadLocalPreview(key: String): Boolean {
        var bitmap: Bitmap? = null
        try {
            val file = if (isAi) {
                StoragePaths.aiWallpaperFile(this, key)
            } else {
                StoragePaths.wallpaperFile(this, key)
            }
            if (!file.exists() || !file.isFile) {
                return false
            }
            // get() blocks until decoding finishes, which is why callers launch this on
            // Dispatchers.IO.
            bitmap = Glide.with(this).asBitmap().load(file).b()
                .submit(PreviewSize.WIDTH, PreviewSize.HEIGHT).get()
                .copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // View updates must happen on the main thread, so the decoded bitmap is handed over here.
        withContext(Dispatchers.Main) {
            val loaded = bitmap
            if (loaded != null) {
                previewBitmap = loaded
                (binding.resImg as RoundedCornerImageView).setImageBitmap(loaded)
            }
        }
        return true
    }

    /**
     * Only nonzero entries and non-null tab types overwrite the current values, so a new intent
     * without these extras keeps the previous ones.
     */
    fun readNavigationExtras(intent: Intent) {
        val entry = intent.getIntExtra("extra_apply_success_list_entry", 0)
        if (entry != 0) {
            applySuccessListEntry = entry
        }
        intent.getStringExtra("extra_main_tab_type")?.let {
            mainTabType = it
        }
    }

    fun bindIntent(intent: Intent): Boolean {
        readNavigationExtras(intent)
        // A missing or non-SourceBrief extra, a null key or an empty key all finish the activity
        // and return false.
        val wallpaperSource = intent.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief
        if (wallpaperSource == null || wallpaperSource.key?.isNotEmpty() != true) {
            finish()
            return false
        }
        isAi = intent.getBooleanExtra("EXTRA_AI", false)
        // The banner's event tag and its visibility follow the AI flag and the remote install
        // setting on every call, even for the same wallpaper.
        binding.adView.setEventFrom(if (isAi) "ai_install" else "wallpaper_install")
        ViewVisibility.setShown(
            binding.adView,
            RemoteAdConfig.getInstance().get(false).wallpaperInstallEnabled
        )
        canUse = intent.getBooleanExtra("EXTRA_CAN_USE", false)
        // Identity is key plus storageKey. On the first call source is null, so its key is null,
        // which never equals the non-empty key checked above, and full setup runs. A re-delivered
        // intent for the same wallpaper keeps the flags, observers and images.
        val sameSource = source?.key == wallpaperSource.key &&
            source?.storageKey == wallpaperSource.storageKey
        source = wallpaperSource
        if (!sameSource) {
            downloaded = false
            downloading = false
            unlocked = false
            watermarkRemoved = false
            favoriteLoaded = false
            favoriteEntity = null
            // All per-wallpaper state returns to its defaults before the new data loads, so
            // nothing unlocked or favorited carries over.
            binding.favorite.isSelected = false
            previewBitmap?.let { bitmap ->
                if (!bitmap.isRecycled) {
                    try { bitmap.recycle() } catch (_: Throwable) {}
                }
            }
            previewBitmap = null
            WallpaperPreviewManager.release()
            // The same placeholder request goes to the preview and the background; clone gives the
            // second target its own request.
            val placeholder = Glide.with(this).load(R.drawable.bg_default_preview)
            placeholder.into(binding.resImg as RoundedCornerImageView)
            placeholder.clone().into(binding.bg)
            binding.download.isEnabled = true
            binding.download.setImageResource(R.drawable.ic_download)
            updateDownloadButtons(binding.download)
            downloadStateData?.removeObservers(this)
            resourceData?.removeObservers(this)
            favoriteData?.removeObservers(this)
            // The download-state key is the key prefixed with "Wallpaper", for example
            // "Wallpaperabc" for key "abc".
            val downloadState = resourceViewModel.downloadState("Wallpaper" + (source?.key ?: ""))
            downloadStateData = downloadState
            downloadState.observe(this) {
                updateUnlockState()
            }
            val resource = resourceViewModel.resource(source?.key ?: "")
            resourceData = resource
            resource.observe(this) {
                updateUnlockState()
            }
            val favorite = favoriteModel.favorite(source?.key ?: "")
            favoriteData = favorite
            // A null or non-FavoriteResEntity value counts as not favorited and clears the icon's
            // selection.
            favorite.observe(this) {
                favoriteEntity = it as? FavoriteResEntity
                favoriteLoaded = true
                binding.favorite.isSelected = favoriteEntity != null
            }
            val thumb = wallpaperSource.thumb
            // Queued on the root view's message queue, so the thumbnail request starts after the
            // rest of this setup has run.
            binding.rootView.post {
                Glide.with(this).load(thumb).into(binding.resImg as RoundedCornerImageView)
            }
            binding.testView.setResKey(wallpaperSource.key ?: "")
            // The test report view is shown only when resTestMode equals 1.
            binding.testView.visibility = if (ThemeApplication.resTestMode == 1) View.VISIBLE else View.GONE
            // Applies the reset flags at once instead of waiting for the first observer emission.
            updateUnlockState()
            if (isAi) {
                lifecycleScope.launch(Dispatchers.IO) {
                    loadLocalPreview(wallpaperSource.key ?: "")
                }
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    loadLocalPreview(wallpaperSource.key ?: "")
                }
            }
        }
        return true
    }

    /**
     * Ignored while downloading. A missing key or blank packageUrl shows a toast and closes the
     * screen. Otherwise it disables the toolbar download button and switches both progress texts
     * to 0%.
     */
    fun startDownload(wallpaperSource: SourceBrief?) {
        if (downloading) return
        val fileName = wallpaperSource?.key
        val downloadUrl = wallpaperSource?.packageUrl ?: ""
        // The wallpaper directory is resolved on first use and kept in StoragePaths for later
        // calls.
        if (StoragePaths.wallpaperDir.isEmpty()) {
            StoragePaths.wallpaperDir = StoragePaths.dir(this, null, "wallpaper")
        }
        val path = "${StoragePaths.wallpaperDir}/tmp.zip"
        if (fileName.isNullOrEmpty() || downloadUrl.isBlank()) {
            Toast.makeText(this, R.string.download_failed_key, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        binding.download.isEnabled = false
        // Passing progressText as the target selects the progress branch of updateDownloadButtons.
        updateDownloadButtons(binding.progressText)
        binding.progressText.text = "0%"
        binding.progressTextInline.text = "0%"
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    fun unlockTier(): Int = unlockTierValue

    // Unlocked through an ad, but the result still carries a watermark.
    fun isWatermarkMode(): Boolean =
        hasWatermarkTier(AppSettings.unlockMode()) && unlocked && !isVip && !canUse && !watermarkRemoved

    /**
     * Disables the action button to block repeated taps. It uses a loaded reward ad first, then a
     * loaded interstitial. Otherwise it shows a toast or, when allowLoading is true, a waiting
     * dialog. A successful ad sets unlocked, re-enables the button, refreshes the UI and, if
     * asked, starts the download.
     */
    fun showRewardAd(allowLoading: Boolean, applyAfterUnlock: Boolean = false) {
        binding.btnAction.isEnabled = false
        val onUnlocked: () -> Unit = {
            unlocked = true
            binding.btnAction.isEnabled = true
            updateUnlockState()
            if (applyAfterUnlock) startDownload(source)
        }
        if (AdManager.get(this).rewardAd.isLoaded()) {
            AdShower.showRewardAd(this, { onUnlocked() }, "wallpaper_ad_unlock")
        } else if (AdManager.get(this).interstitialAd.isLoaded()) {
            AdShower.showInterstitialAd(this, "wallpaper_ad_unlock", { onUnlocked() }, 10)
        } else if (!allowLoading) {
            Toast.makeText(this, R.string.reward_ad_not_ready, Toast.LENGTH_SHORT).show()
            binding.btnAction.isEnabled = true
        } else {
            WaitingDialog().apply {
                // The retry passes allowLoading false, so if no ad is ready by then it ends with a
                // toast instead of opening the dialog again.
                mUnlockCallback = { showRewardAd(false, applyAfterUnlock) }
                isCancelable = false
            }.show(supportFragmentManager, "AdLoading")
            // The button is re-enabled at once; the dialog, which cannot be cancelled, blocks
            // further taps while it is shown.
            binding.btnAction.isEnabled = true
        }
    }

    /**
     * Unlocking from this dialog goes through showRewardAd, which sets unlocked but not
     * watermarkRemoved.
     */
    fun showWatermarkUnlockDialog() {
        val waterMaskDialog = WaterMaskDialog()
        waterMaskDialog.thumbUrl = source?.thumb
        waterMaskDialog.controlType = WaterMaskControl.CONTROL_WALLPAPER_LIVE
        waterMaskDialog.initialIndex = 0
        waterMaskDialog.style = WaterMaskStyle.NORMAL
        waterMaskDialog.onUnlock = { showRewardAd(true) }
        waterMaskDialog.isCancelable = false
        waterMaskDialog.show(supportFragmentManager, "WaterMaskUnlock")
    }

    fun updateUnlockState() {
        val hasTier = hasWatermarkTier(AppSettings.unlockMode())
        val watermarkMode = isWatermarkMode()
        // For example, unlocked with a watermark tier, watermark not removed, and neither VIP nor
        // canUse gives unlockedState false and watermark mode true. The unlock container stays,
        // the VIP controls turn invisible and the inline buttons take over. Without a watermark
        // tier, unlocked alone is enough.
        val unlockedState = isVip || canUse || (unlocked && (!hasTier || watermarkRemoved))
        binding.unlockContainer.isVisible = !unlockedState
        (binding.actionLayout as FrameLayout).isVisible = unlockedState
        // INVISIBLE rather than GONE keeps the VIP controls' space in the layout, so nearby views
        // do not shift.
        val buttonVisibility = if (watermarkMode) View.INVISIBLE else View.VISIBLE
        binding.btnVip.visibility = buttonVisibility
        binding.tvVip.visibility = buttonVisibility
        binding.tvAction.applyUnlockButtonStyle(AppSettings.unlockMode(), unlockTier(), watermarkMode)
        binding.btnVip.applyWatermarkButtonWidths(binding.btnAction, watermarkMode)
        // The target follows the downloading flag, so refreshes during a download keep showing
        // progress.
        updateDownloadButtons(if (downloading) binding.progressText else binding.download)
    }

    /**
     * In watermark mode the toolbar download and progress are hidden, and exactly one inline view
     * shows: progress when the target is progressText, apply when downloaded, otherwise download.
     * Outside watermark mode all inline views are hidden, and the toolbar shows either progress or
     * the download button.
     */
    fun updateDownloadButtons(target: View) {
        if (isWatermarkMode()) {
            binding.download.isGone = true
            binding.progressText.isGone = true
            if (target == binding.progressText) {
                binding.downloadInline.isGone = true
                binding.applyInline.isGone = true
                binding.progressTextInline.isVisible = true
            } else if (downloaded) {
                binding.downloadInline.isGone = true
                binding.applyInline.isVisible = true
                binding.progressTextInline.isGone = true
            } else {
                binding.downloadInline.isVisible = true
                binding.downloadInline.setImageResource(R.drawable.ic_download)
                binding.applyInline.isGone = true
                binding.progressTextInline.isGone = true
            }
        } else {
            binding.downloadInline.isGone = true
            binding.applyInline.isGone = true
            binding.progressTextInline.isGone = true
            if (target == binding.progressText) {
                binding.download.isGone = true
                binding.progressText.isVisible = true
            } else {
                binding.download.isVisible = true
                binding.progressText.isGone = true
            }
        }
    }

    /**
     * Opens the apply-success screen with the tab type and list entry kept from the intent or
     * saved state.
     */
    override fun onPipAdClosed() {
        ApplySuccessRouter.open(this, mainTabType, applySuccessListEntry)
    }

    /**
     * Reports the same flag that startDownload uses to ignore repeated taps.
     */
    override fun isDownloading(): Boolean = downloading
}
