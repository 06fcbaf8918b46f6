/*
 * Shows one wallpaper from the launching intent (a still picture, an AI picture or a live video)
 * and drives its unlock, download and apply actions. onCreate builds the binding from required
 * child views, reads the extras and picks a mode, then registers LiveData observers for unlock
 * records, the coins balance and premium status; the record and premium observers set flags and
 * call refreshButtons. refreshButtons derives every button, icon and panel visibility from the
 * shared flags downloaded, unlocked, loading, isDownloading and isResourceReady. IO coroutines
 * look for the cached live file or decode a preview bitmap, then switch to the main thread to set
 * isResourceReady and refresh. Downloads go through WallpaperDownloadJob, and unlocks show a
 * rewarded or interstitial ad before running UnlockTask; awaitingResult and replayPending decide
 * when the live video restarts.
 */
package com.prisanex.app.activity

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.WallpaperManager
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
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import billing.BillingManager
import billing.PurchaseViewModel
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.RoundedCornerImageView
import com.prisanex.app.view.TestResReportView
import app.ads.AdShowHelper
import app.ads.ShareHelper
import databinding.WallpaperBinding
import app.dialog.InstallDialog
import app.ui2.ApplyWallpaperBitmapAction
import app.ui2.WallpaperDownloadJob
import app.eldania.UnlockTask
import app.ads3.AdSdkBridge
import install.InstallCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.wallpaper.live.LiveWallpaperManager
import loading.AdLoadingDialog
import mediation.FreeSpaceUtil
import app.rewards.RewardsManager
import util.AppRater
import app.download.MediaStorage
import app.source.CategoryViewModelFactory
import app.source.ResourceUnlockViewModel
import viewmodel.ViewModelFactoryBuilder
import java.io.File

/**
 * CheckResult covers calls whose return values are ignored, such as the Glide builders;
 * SetTextI18n covers the literal "0%" texts set in startDownload.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class WallpaperActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer is registered; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WallpaperBinding
    /**
     * Read from EXTRA_WALLPAPER with a safe cast, so it is null when the extra is missing or has
     * another type.
     */
    @JvmField var wallpaper: SourceBrief? = null
    /**
     * Defaults to true when EXTRA_STILL is absent; isAi is checked before this flag when the mode
     * is chosen.
     */
    var isStill = true
    @JvmField var isAi = false
    /**
     * Set true when a download starts; it makes further startDownload calls return at once and
     * switches the icons to the progress text.
     */
    var isDownloading = false
    /**
     * Consumed by maybeShowDialog, which clears it before showing, so one request gives one
     * install dialog.
     */
    var needsDialog = false
    /**
     * A mutable ARGB_8888 copy produced by loadPreviewBitmap; applyWallpaper uses it only while it
     * is not recycled.
     */
    var previewBitmap: Bitmap? = null

    /**
     * True when the "Wallpaper" or "Live" unlock record for this key is non-empty.
     */
    var downloaded = false
    /**
     * Copied from the coins-unlock mode; it selects the coin branch of the unlock button and the
     * free-count label in AI mode.
     */
    var canShowAd = false
    /**
     * True once the live file is found or the preview bitmap decodes; it gates playback, the
     * install dialog and the apply icon.
     */
    private var isResourceReady = false
    /**
     * While true, needAction and nothing are both false, so refreshButtons shows only the action
     * panel.
     */
    @JvmField var loading = false
    /**
     * True when the "Watermark" record for this key is non-empty.
     */
    @JvmField var unlocked = false
    /**
     * While true, onResume does not start the video; onActivityResult clears it and schedules a
     * replay.
     */
    private var awaitingResult = false
    /**
     * Set between a result and its delayed replay so that onResume does not start playback at the
     * same time; every exit of schedulePlayback that gives up clears it.
     */
    private var replayPending = false

    /**
     * The coins balance from the rewards store, or 0 when the store holds null; it is compared
     * with getMaxFreeCount.
     */
    var retryCount = 0

    /**
     * One of "still", "ai" or "live"; it is built into analytics sources such as "live_ad_unlock"
     * and "still_unlock_coin".
     */
    private var mode: String = "still"
    lateinit var reportHead: String

    /**
     * Lazy, so AdShowHelper is asked on the first getMaxFreeCount call and the answer is kept for
     * this activity's life.
     */
    private val maxFreeCount: Lazy<Int> = lazy {
        AdShowHelper.getInstance().getFreeUnlockCount()
    }

    lateinit var resourceViewModel: ResourceUnlockViewModel


    override fun isImmersive(): Boolean = true

    companion object {
        const val STATE_NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches the root afterwards.
        val view = layoutInflater.inflate(R.layout.activity_wallpaper, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Called only for the presence check, and the result is discarded; the same holds for
        // res_image_mask below.
        requireChild<RelativeLayout>(R.id.wallpaper_top_bar)
        val bannerView = requireChild<AdNewMediumBannerView>(R.id.ad_banner)
        val labelText = requireChild<TextView>(R.id.wallpaper_label)
        val iconImage = requireChild<ImageView>(R.id.wallpaper_close)
        val primaryButton = requireChild<Button>(R.id.wallpaper_download)
        val secondaryButton = requireChild<Button>(R.id.wallpaper_unlock)
        val downloadIconButton = requireChild<ImageButton>(R.id.wallpaper_download_icon)
        val contentFrame = requireChild<FrameLayout>(R.id.wallpaper_action_panel)
        val lockedIconButton = requireChild<ImageButton>(R.id.wallpaper_locked_icon)
        val backgroundImage = requireChild<ImageView>(R.id.wallpaper_loading)
        val downloadProgressText = requireChild<GradientTextView>(R.id.wallpaper_download_progress)
        val progressText = requireChild<GradientTextView>(R.id.wallpaper_progress)
        val overlayImage = requireChild<ImageView>(R.id.wallpaper_apply)
        val previewImage = requireChild<RoundedCornerImageView>(R.id.res_image)
        requireChild<ImageView>(R.id.res_image_mask)
        val videoView = requireChild<VideoView>(R.id.res_video)
        val videoCard = requireChild<CardView>(R.id.res_video_card)
        val testResReportView = requireChild<TestResReportView>(R.id.test_res_report)
        val toolbar = requireChild<Toolbar>(R.id.wallpaper_toolbar)
        val actionLabel = requireChild<TextView>(R.id.wallpaper_action_label)
        val downloadHint = requireChild<TextView>(R.id.wallpaper_download_hint)
        val actionGroup = requireChild<Group>(R.id.wallpaper_action_group)

        // Assumes the layout root is a ConstraintLayout, otherwise the cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        // The binding must exist before the observers below, because each of their callbacks
        // reaches refreshButtons, which reads the binding.
        binding = WallpaperBinding(
            root, bannerView, labelText, iconImage,
            primaryButton, secondaryButton, downloadIconButton, contentFrame,
            lockedIconButton, backgroundImage, downloadProgressText, progressText, overlayImage,
            previewImage, videoView, videoCard, testResReportView, toolbar,
            actionLabel, downloadHint, actionGroup
        )
        setContentView(root)

        isStill = intent.getBooleanExtra("EXTRA_STILL", true)
        isAi = intent.getBooleanExtra("EXTRA_AI", false)
        wallpaper = intent?.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief


        // The banner follows this activity's lifecycle from here on.
        lifecycle.addObserver(binding.bannerView)
        binding.bannerView.refreshAd()

        canShowAd = AdShowHelper.getInstance().isCoinsUnlockMode()

        // Scoped to this activity's ViewModelStore, so the same instance comes back after a
        // configuration change.
        resourceViewModel = ViewModelProvider(
            viewModelStore,
            CategoryViewModelFactory(application, 2),
            defaultViewModelCreationExtras
        )[ResourceUnlockViewModel::class.java]

        // AI is tested first, so an intent with both EXTRA_AI and EXTRA_STILL true runs in AI
        // mode, which registers no record observers, and downloaded and unlocked stay false.
        when {
            isAi -> {
                mode = "ai"
                reportHead = "A_Ai_Preview"
                Analytics.logEvent("A_Ai_Preview_show")
                binding.bannerView.setEventFrom("ai_install")
            }
            isStill -> {
                mode = "still"
                reportHead = "A_Wa_Preview"
                Analytics.logEvent("A_Wa_Preview_show")
                binding.bannerView.setEventFrom("wallpaper_install")

                // Record keys are a prefix plus the wallpaper key: key "abc" gives "Wallpaperabc",
                // and a null key gives just "Wallpaper".
                resourceViewModel.observeUnlockStatus("Wallpaper${wallpaper?.key ?: ""}")
                    .observe(this) { record ->
                        downloaded = !record.isNullOrEmpty()
                        refreshButtons()
                    }
                resourceViewModel.observeUnlockStatus("Watermark${wallpaper?.key ?: ""}")
                    .observe(this) { record ->
                        unlocked = !record.isNullOrEmpty()
                        refreshButtons()
                    }
            }
            else -> {
                mode = "live"
                reportHead = "A_Wa_LivePreview"
                Analytics.logEvent("A_Wa_LivePreview_show")
                binding.bannerView.setEventFrom("live_install")

                // Live wallpapers keep their download record under "Live" but share the
                // "Watermark" prefix with still ones.
                resourceViewModel.observeUnlockStatus("Live${wallpaper?.key ?: ""}")
                    .observe(this) { record ->
                        downloaded = !record.isNullOrEmpty()
                        refreshButtons()
                    }
                resourceViewModel.observeUnlockStatus("Watermark${wallpaper?.key ?: ""}")
                    .observe(this) { record ->
                        unlocked = !record.isNullOrEmpty()
                        refreshButtons()
                    }
            }
        }
        // The coins balance (retryCount, always the stored balance, so it drops once an unlock is
        // spent). The lambda captures this screen, so each screen registers its own observer on the
        // shared store.
        RewardsManager.getStore().lazyStore.observe(this) { count -> retryCount = (count as Int?) ?: 0 }

        ViewModelProvider(
            viewModelStore,
            ViewModelFactoryBuilder(1),
            defaultViewModelCreationExtras
        )[PurchaseViewModel::class.java]
        // A change in premium status re-runs the visibility rules.
        BillingManager.premium.observe(this) { refreshButtons() }

        // Paired with AppRater.release in onDestroy.
        AppRater.forceShowRateDialog(applicationContext)

        val lp = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
            .let { if (it > 0) resources.getDimensionPixelSize(it) else 0 }
        // The top margin is the larger of 24dp and the system status bar height. Example: at
        // density 2.75, 24dp is 66px, so with a 63px status bar the margin is 66px; if the
        // dimension cannot be found, the height is 0 and 24dp is used.
        lp.topMargin = if (extra < statusBarHeight) statusBarHeight else extra
        binding.toolbar.layoutParams = lp
        binding.toolbar.setNavigationOnClickListener { finish() }

        if (isAi) {
            // Hidden in AI mode; the click listener below is still attached but cannot be reached.
            binding.closeButton.visibility = View.GONE
        }

        binding.closeButton.setOnClickListener { finish() }

        // The same CenterInside is applied to static frames and, through
        // WebpDrawableTransformation, to animated WebP frames, so the spinner scales either way.
        val transformation = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(binding.loadingImage)

        binding.downloadButton.setOnClickListener {
            startDownload(wallpaper!!)
        }

        if (canShowAd && isAi) {
            showFreeCountLabel()
        }
        binding.unlockButton.setOnClickListener { v ->
            // Coins mode downloads first and spends the price once the download is done
            // (WallpaperCachedJob runs unlockWallpaperCoroutine, which enables the button again);
            // too few coins opens the coins screen (as the AI page's create button does). A wallpaper
            // already paid for (downloaded) is not charged again: its button is the ad unlock.
            when {
                !canShowAd || downloaded -> unlockWallpaper(true)
                // Example: with a balance of 5 and a price of 3, the button is disabled and the
                // paid download starts; with a balance of 2, the coins screen opens instead.
                retryCount >= getMaxFreeCount() -> {
                    v.isEnabled = false
                    startDownload(wallpaper!!)
                }
                else -> AdSdkBridge.openCoinsActivity(this, "${mode}_unlock_coin")
            }
        }
        // Live mode: not still and not AI.
        if (!isStill && !isAi) {
            binding.videoView.setOnPreparedListener { player -> player.isLooping = true }
            // Returning true marks the error as handled, so VideoView shows no error dialog.
            binding.videoView.setOnErrorListener { _, _, _ -> true }

            wallpaper?.let { brief ->
                val url = brief.thumb
                // Posted so the thumbnail load starts after onCreate has returned and the view is
                // attached.
                binding.rootLayout.post {
                    Glide.with(this).load(url).into(binding.previewImage)
                }
                // File checks run on IO; checkCachedFile switches to Main itself before it touches
                // views. A null key skips the check and leaves the resource not ready.
                lifecycleScope.launch(Dispatchers.IO) {
                    brief.key?.let { checkCachedFile(it) }
                }
            }

            binding.downloadIconButton.setOnClickListener {
                startDownload(wallpaper!!)
            }
            binding.lockedIconButton.setOnClickListener { unlockWallpaper(true) }
            binding.applyView.setOnClickListener { unlockWallpaper(true) }

        } else {
            wallpaper?.let { brief ->
                val url = brief.thumb
                binding.rootLayout.post {
                    Glide.with(this).load(url).into(binding.previewImage)
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    // The bitmap is decoded off the main thread because loadPreviewBitmap blocks
                    // on Glide.
                    brief.key?.let { loadPreviewBitmap(it) }
                }
            }
            binding.downloadIconButton.setOnClickListener {
                startDownload(wallpaper!!)
            }
            binding.lockedIconButton.setOnClickListener { unlockWallpaper(true) }
            binding.applyView.setOnClickListener { unlockWallpaper(true) }
        }

        binding.testResReportView.setResKey(wallpaper?.key ?: "")
        // The test report view is shown only when envType is 1.
        binding.testResReportView.visibility =
            if (WallpaperApplication.envType == 1) View.VISIBLE else View.GONE

    }

//     ══════════════════════════════════════════════════════════════
//     生命周期
//     ══════════════════════════════════════════════════════════════

    override fun onDestroy() {
        super.onDestroy()
        // Releases the VideoView's player resources.
        binding.videoView.suspend()
        AppRater.release()
    }

    override fun onPause(){
        super.onPause()
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Starts only a live video that is ready and has no pending result or replay; in those
        // cases schedulePlayback restarts it instead.
        if (!isStill && isResourceReady && !awaitingResult && !replayPending) {
            binding.videoView.start()
        }
    }

    /**
     * Runs at the end of every refreshButtons call, so the dialog appears at the first refresh
     * where the request, readiness and still mode all hold.
     */
    fun maybeShowDialog() {
        if (needsDialog && isResourceReady && isStill) {
            needsDialog = false
            val dialog = InstallDialog(this, InstallCallback(this, 0))
            dialog.show()
        }
    }

    /**
     * The bitmap is read into a local before the check, so a later change of previewBitmap does
     * not affect the pending action. The interstitial runs first, and its callback then applies
     * the bitmap on IO, passing flags through unchanged.
     */
    fun applyWallpaper(flags: Int) {
        val bitmap = previewBitmap
        if (bitmap?.isRecycled == false) {
            AdShowHelper.showInterstitialAd(
                { lifecycleScope.launch(Dispatchers.IO) { ApplyWallpaperBitmapAction(false, this@WallpaperActivity, bitmap, flags)(this) } },
                this,"ad_set_btn",  "wallpaper_install", true
            )
        } else {
            Toast.makeText(this, R.string.toast_apply_failed, Toast.LENGTH_LONG).show()
        }
    }

//     ══════════════════════════════════════════════════════════════
//     UI 刷新
//     ══════════════════════════════════════════════════════════════

    fun refreshButtons() {

        // True for a non-AI wallpaper that is downloaded but has no watermark unlock.
        val nothing = !isAi && downloaded && !loading && !unlocked

        // In AI mode the action group is never shown
        val needAction = if (!isAi) {
            // Cases: not downloaded gives needAction true and nothing false (download and unlock
            // buttons); downloaded but not unlocked gives both true (unlock button plus the
            // icons); downloaded and unlocked gives both false, so only the action panel shows.
            !loading && (!downloaded || !unlocked)
        } else {
            !loading && !downloaded && !isAi
        }

        binding.actionGroup.visibility = if (needAction) View.VISIBLE else View.GONE
        // nothing implies needAction, so this reduces to !needAction.
        binding.actionPanel.visibility = if (!needAction && !nothing) View.VISIBLE else View.GONE

        if (nothing) {
            // Of the locked icon, the apply icon and the progress text, only one is visible:
            // progress while downloading, apply once ready, locked before that.
            binding.lockedIconButton.visibility = if (!isResourceReady && !isDownloading) View.VISIBLE else View.GONE
            binding.applyView.visibility = if (isResourceReady && !isDownloading) View.VISIBLE else View.GONE
            binding.progressText.visibility = if (isDownloading) View.VISIBLE else View.GONE
        } else {
            binding.lockedIconButton.visibility = View.GONE
            binding.applyView.visibility = View.GONE
            binding.progressText.visibility = View.GONE
        }

        if (needAction) {
            // INVISIBLE rather than GONE keeps the layout space, so the unlock button stays in
            // place when the download button is not needed.
            binding.downloadButton.visibility = if (nothing) View.INVISIBLE else View.VISIBLE
            binding.downloadHint.visibility = if (nothing) View.INVISIBLE else View.VISIBLE
            binding.unlockButton.visibility = View.VISIBLE
            binding.actionLabel.visibility = View.VISIBLE
        } else {
            binding.downloadButton.visibility = View.GONE
            binding.downloadHint.visibility = View.GONE
            binding.unlockButton.visibility = View.GONE
            binding.actionLabel.visibility = View.GONE
        }

        if (!isAi) {
            // nothing is passed as the label's downloaded argument.
            updateActionLabel(nothing)
        } else {
            if (canShowAd) {
                showFreeCountLabel()
            } else {
                updateActionLabel(false)
            }
        }

        maybeShowDialog()
    }

    /**
     * The parameter shadows the field; callers pass the nothing state or false, not the field.
     */
    fun updateActionLabel(downloaded: Boolean) {
        val text = if (downloaded) {
            getString(R.string.wallpaper_unlock_to_apply)
        } else {
            getString(R.string.wallpaper_watch_ad_to_unlock)
        }
        binding.actionLabel.text = text
        binding.actionLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallpaper_ad, 0, 0, 0)
    }

    fun showFreeCountLabel() {
        binding.actionLabel.text = getString(R.string.wallpaper_free_times, getMaxFreeCount())
        // The coin icon goes at the end (right), while updateActionLabel puts the ad icon at the
        // start.
        binding.actionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wallpaper_coin, 0)
    }

    /**
     * Runs on IO. A missing file or any exception returns false without touching the UI; otherwise
     * the main thread marks the resource ready, shows the video card and sets the path without
     * starting playback.
     */
    suspend fun checkCachedFile(key: String): Boolean {
        val file = try {
            MediaStorage.getLiveFile(this, key).takeIf { it.exists() && it.isFile } ?: return false
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
        withContext(Dispatchers.Main) {
            isResourceReady = true
            binding.videoCard.visibility = View.VISIBLE
            binding.videoView.setVideoPath(file.absolutePath)
            refreshButtons()
        }
        return true
    }

    /**
     * Returns false only when the file is missing, and then the UI is not touched; a decode
     * failure still returns true, with previewBitmap null and isResourceReady false.
     */
    suspend fun loadPreviewBitmap(key: String): Boolean {
        var bitmap: Bitmap? = null
        try {
            val file: File = if (isAi) {
                MediaStorage.getAiPhotoFile(this, key)
            } else {
                MediaStorage.getWallpaperFile(this, key)
            }
            if (!file.exists() || !file.isFile) {
                return false
            }
            // submit with the screen size plus CenterCrop scales the image to fill the screen;
            // target.get() blocks, so this must run off the main thread.
            val target = Glide.with(this)
                .asBitmap()
                .load(file)
                .transform(CenterCrop())
                .submit(ShareHelper.screenWidth, ShareHelper.screenHeight)
            try {
                // The copy is mutable and owned by this activity, so the Glide target can be
                // cleared in finally without affecting previewBitmap.
                bitmap = target.get().copy(Bitmap.Config.ARGB_8888, true)
            } finally {
                Glide.with(this).clear(target)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            previewBitmap = bitmap
            isResourceReady = bitmap != null
            refreshButtons()
        }
        return true
    }

    /**
     * delay is in milliseconds: a value of 0 or less posts the replay to the next frame, and a
     * positive value (500 from onActivityResult) waits that long.
     */
    fun schedulePlayback(  delay: Long) {
        if (isStill || isDestroyed || isFinishing) {
            replayPending = false
            return
        }
        if (!isResourceReady) {
            replayPending = false
            return
        }
        val item = wallpaper ?: return
        val key = item.key ?: return
        val file = MediaStorage.getLiveFile(this, key)
        if (!file.exists() || !file.isFile) {
            replayPending = false
            return
        }
        val task = Runnable {
            binding.videoView.setVideoPath(file.absolutePath)
            binding.videoView.start()
            replayPending = false
        }
        // The runnable sets the path again before start and clears replayPending only after
        // playback begins.
        if (delay > 0) binding.videoView.postDelayed(task, delay) else binding.videoView.post(task)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The live-wallpaper result is handled before any replay is scheduled.
        LiveWallpaperManager.handleResult(this, requestCode, resultCode, data)
        if (awaitingResult) {
            awaitingResult = false
            replayPending = true
            schedulePlayback(500L)
        }
    }

    fun getMaxFreeCount(): Int = maxFreeCount.value

    fun startDownload(brief: SourceBrief) {
        // AI pictures already exist on the device, so only still and live wallpapers download a
        // zip.
        if (isDownloading) return
        // An AI picture is already on the device: its download is the unlock (UnlockTask), whose
        // needsDialog opens the install dialog.
        if (isAi) { UnlockTask(this, false, 3).invoke(); return }
        val name = brief.key
        val url = brief.packageUrl
        val temp: String
        if (isStill) {
            // The directory is resolved once and kept in MediaStorage's field; every download of a
            // kind uses the same tmp.zip in that directory.
            if (MediaStorage.wallpaperDirPath.isEmpty()) {
                MediaStorage.wallpaperDirPath = MediaStorage.resolveDir(this, "wallpaper", null)
            }
            temp = MediaStorage.wallpaperDirPath + "/tmp.zip"

        } else {
            binding.loadingImage.visibility = View.VISIBLE
            if (MediaStorage.liveDirPath.isEmpty()) {
                MediaStorage.liveDirPath = MediaStorage.resolveDir(this, "live", null)
            }
            temp = MediaStorage.liveDirPath + "/tmp.zip"
        }
        // name and url are checked before any progress UI is shown: "x/pack.zip" passes, while
        // "x/pack.ZIP" fails because endsWith is case-sensitive. A failure shows a toast and
        // closes the screen.
        if (name.isNullOrEmpty() || url == null || !url.endsWith(".zip")) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        binding.downloadIconButton.visibility = View.GONE
        binding.downloadProgressText.visibility = View.VISIBLE
        binding.downloadIconButton.isEnabled = false
        binding.downloadProgressText.text = "0%"
        binding.progressText.text = "0%"
        // Set before refreshButtons, so the refresh shows the progress text instead of the locked
        // or apply icon.
        isDownloading = true
        refreshButtons()
        lifecycleScope.launch(Dispatchers.IO) {
            WallpaperDownloadJob(this@WallpaperActivity, name, url, temp)(this)
        }
    }

    fun unlockWallpaper(isRetry: Boolean, watermark: Boolean = false) {
        // Disabled to block repeat taps; every path below re-enables it, either at once or when
        // the ad finishes.
        binding.unlockButton.isEnabled = false
        // The reward runs UnlockTask: the watermark unlock (from the watermark dialog) stores
        // Watermark<key>; the wallpaper's unlock stores its record, offers that dialog and downloads.
        val onAdResult: (Boolean) -> Unit = { rewarded ->
            binding.unlockButton.isEnabled = true
            if (rewarded) {
                UnlockTask(this, watermark, 3).invoke()
                if (!watermark) wallpaper?.let { startDownload(it) }
            }
        }
        val ready = FreeSpaceUtil.get(this).rewardedAd.isReady()
        if (ready) {
            // runOnUiThread makes sure onAdResult touches views on the main thread, whatever
            // thread the ad callback arrives on.
            val listener: (Boolean) -> Unit = { rewarded -> runOnUiThread { onAdResult(rewarded) } }
            val from = "${mode}_ad_unlock"
            val bundle = Bundle()
            bundle.putString("from", from)
            Analytics.logBundleEvent(bundle, "A_AdReward_ShouldShow")
            FreeSpaceUtil.get(this).rewardedAd.show(this) { rewarded -> listener(rewarded) }
        } else {
            val ready2 = FreeSpaceUtil.get(this).interstitialAd.isReady()
            if (ready2) {
                AdShowHelper.showInterstitialAdSimple(this, "${mode}_ad_unlock" ) {
                    // Closing the interstitial counts as a reward.
                    onAdResult(true)
                }
            } else if (isRetry) {
                val dialog = AdLoadingDialog()
                // The retry passes isRetry false, so if no ad is ready again the user gets a toast
                // rather than a second loading dialog.
                dialog.onLoaded = { unlockWallpaper(false, watermark) }
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, "AdLoading")
                binding.unlockButton.isEnabled = true
            } else {
                Toast.makeText(this, R.string.ad_not_ready, Toast.LENGTH_SHORT).show()
                binding.unlockButton.isEnabled = true
            }
        }
    }
}
