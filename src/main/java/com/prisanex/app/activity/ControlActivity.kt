/*
 * Shows one control resource passed in the launching intent. The user unlocks it through a
 * rewarded ad, an interstitial ad or premium, downloads its zip package and applies it. onCreate
 * binds the views and rejects an intent without a usable key. It then wires the click listeners
 * and observes the unlock status for the control key, the watermark key and the premium state.
 * updateUi and selectActiveView read the shared boolean flags to decide which action views show.
 * When the PAG click animation ends with preview and watermark both set, the ad unlock can start
 * automatically.
 */
package com.prisanex.app.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.bridge.ViewEventHandler
import app.download.FetchManager
import app.download.MediaStorage
import app.control.ControlGuideDialog
import app.control.GuideCallback
import app.control.LoadingDialogFragment
import analytics.Analytics
import app.source.ResourceUnlockViewModel
import app.source.CategoryViewModelFactory
import app.eldania.UnlockTask
import mediation.AdMediation
import app.ads.AdListenerAdapter
import app.ads.AdShowHelper
import app.wallpaper.ui.FunctionObserver
import app.ui2.bindClickListeners
import app.ui2.ControlClickListener
import app.ui2.checkControlKey
import app.ui2.ControlStateCallback
import app.ui2.refreshControlStatus
import app.ui2.SourceLoadCoroutine
import billing.BillingManager
import billing.PurchaseViewModel
import factories.ViewModelFactoryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.google.ads.mediation.applovin.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.RoundedCornerImageView
import com.prisanex.app.view.TestResReportView
import org.libpag.PAGView
import container.AppContainer
import databinding.ActivityBinding

/**
 * Implements GuideCallback so that the ControlGuideDialog opened in onApplyClick can report back
 * to this activity.
 */
class ControlActivity : BaseActivity(), GuideCallback {

    companion object {
        const val STATE_IDLE = 0
    }

    /**
     * Assigned in onCreate before any other member uses it; onDestroy also reads it.
     */
    lateinit var binding: ActivityBinding
    lateinit var resourceViewModel: ResourceUnlockViewModel
    /**
     * Assigned only after the intent check in onCreate passes, so members reading it rely on that
     * check having succeeded.
     */
    lateinit var control: SourceBrief

    /**
     * All flags start false; isInstallAvailable, updateUi and selectActiveView combine them to
     * pick which controls appear.
     */
    var isInstalled = false
    var isActive = false
    var isDownloaded = false
    var isDownloading = false
    var hasWatermark = false
    var hasPreview = false
    /**
     * Only forwarded to ControlGuideDialog in onApplyClick; nothing shown here sets it.
     */
    var isAdLoaded = false
    override fun isImmersive(): Boolean = true

    /**
     * Lazy, so the listener is built on the first value access in onCreate, and onDestroy removes
     * that same instance.
     */
    val pagListener = lazy {
        object : PAGView.PAGViewListener {
            @SuppressLint("RestrictedApi")
            override fun onAnimationStart(view: PAGView) {}

            @SuppressLint("SetTextI18n", "RestrictedApi")
            override fun onAnimationEnd(view: PAGView) {
                // The enabled check skips this while showUnlockAd keeps the button disabled, so an
                // animation end during an ad flow does not start a second unlock.
                if (hasPreview && hasWatermark && binding.unlockButton.isEnabled) {
                    // isAutoUnlock is true, so when no ad is ready the loading dialog is shown
                    // instead of the try-pro toast, and shouldDownload asks for the download after
                    // unlocking.
                    showUnlockAd(true, true)
                }
            }

            @SuppressLint("RestrictedApi")
            override fun onAnimationCancel(view: PAGView) {}

            @SuppressLint("RestrictedApi")
            override fun onAnimationRepeat(view: PAGView) {}

            @SuppressLint("RestrictedApi")
            override fun onAnimationUpdate(view: PAGView) {}
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_control, null, false)
        // Binds the layout's views; a missing one is reported by its resource name.
        var missingId = R.id.wallpaper_top_bar
        // The run block yields null at the first lookup that fails. missingId is updated before
        // each lookup, so it names the view that failed. For example, if apply_icon is absent,
        // missingId holds R.id.apply_icon when the block returns null, and the elvis below throws
        // with that resource name.
        binding = run {
            val adContainer = ViewBindings.findChildViewById(view, R.id.wallpaper_top_bar) as ADContainerView? ?: return@run null
            missingId = R.id.ad_banner
            val bannerAd = ViewBindings.findChildViewById(view, R.id.ad_banner) as AdNewMediumBannerView? ?: return@run null
            missingId = R.id.apply_layout
            val applyLayout = ViewBindings.findChildViewById(view, R.id.apply_layout) as ConstraintLayout? ?: return@run null
            missingId = R.id.apply_icon
            val applyIcon = ViewBindings.findChildViewById(view, R.id.apply_icon) as ImageButton? ?: return@run null
            missingId = R.id.wallpaper_label
            val applyText = ViewBindings.findChildViewById(view, R.id.wallpaper_label) as TextView? ?: return@run null
            missingId = R.id.apply_tip_text
            val applyTipText = ViewBindings.findChildViewById(view, R.id.apply_tip_text) as TextView? ?: return@run null
            missingId = R.id.wallpaper_close
            val backgroundImage = ViewBindings.findChildViewById(view, R.id.wallpaper_close) as ImageView? ?: return@run null
            missingId = R.id.wallpaper_download
            val unlockButton = ViewBindings.findChildViewById(view, R.id.wallpaper_download) as Button? ?: return@run null
            missingId = R.id.wallpaper_unlock
            val premiumButton = ViewBindings.findChildViewById(view, R.id.wallpaper_unlock) as Button? ?: return@run null
            missingId = R.id.click_animate
            val clickAnimate = ViewBindings.findChildViewById(view, R.id.click_animate) as PagAnimationView? ?: return@run null
            missingId = R.id.wallpaper_download_icon
            val downloadButton = ViewBindings.findChildViewById(view, R.id.wallpaper_download_icon) as ImageButton? ?: return@run null
            missingId = R.id.wallpaper_locked_icon
            val downloadButtonSecondary = ViewBindings.findChildViewById(view, R.id.wallpaper_locked_icon) as ImageButton? ?: return@run null
            missingId = R.id.download_container
            val downloadContainer = ViewBindings.findChildViewById(view, R.id.download_container) as FrameLayout? ?: return@run null
            missingId = R.id.wallpaper_loading
            // Looked up only to require the view to exist; it is not passed to ActivityBinding.
            ViewBindings.findChildViewById(view, R.id.wallpaper_loading) as ImageView? ?: return@run null
            missingId = R.id.wallpaper_download_progress
            val progressText = ViewBindings.findChildViewById(view, R.id.wallpaper_download_progress) as GradientTextView? ?: return@run null
            missingId = R.id.wallpaper_progress
            val progressTextSecondary = ViewBindings.findChildViewById(view, R.id.wallpaper_progress) as TextView? ?: return@run null
            missingId = R.id.wallpaper_apply
            val previewButton = ViewBindings.findChildViewById(view, R.id.wallpaper_apply) as ImageView? ?: return@run null
            missingId = R.id.res_image
            val previewImage = ViewBindings.findChildViewById(view, R.id.res_image) as RoundedCornerImageView? ?: return@run null
            missingId = R.id.res_image_mask
            // Same as the loading image: its presence is required, but it is not part of the
            // binding.
            ViewBindings.findChildViewById(view, R.id.res_image_mask) as ImageView? ?: return@run null
            missingId = R.id.applied_layout
            val appliedLayout = ViewBindings.findChildViewById(view, R.id.applied_layout) as FrameLayout? ?: return@run null
            missingId = R.id.test_res_report
            val testResReport = ViewBindings.findChildViewById(view, R.id.test_res_report) as TestResReportView? ?: return@run null
            missingId = R.id.wallpaper_toolbar
            val toolbar = ViewBindings.findChildViewById(view, R.id.wallpaper_toolbar) as Toolbar? ?: return@run null
            missingId = R.id.wallpaper_action_label
            val unlockText = ViewBindings.findChildViewById(view, R.id.wallpaper_action_label) as TextView? ?: return@run null
            missingId = R.id.wallpaper_download_hint
            val premiumText = ViewBindings.findChildViewById(view, R.id.wallpaper_download_hint) as TextView? ?: return@run null
            missingId = R.id.wallpaper_action_group
            val actionGroup = ViewBindings.findChildViewById(view, R.id.wallpaper_action_group) as Group? ?: return@run null
            // The arguments must follow the constructor's parameter order; the inflated root
            // itself is expected to be a ConstraintLayout.
            ActivityBinding(
                view as ConstraintLayout, adContainer, bannerAd, applyLayout, applyIcon, applyText,
                applyTipText, backgroundImage, unlockButton, premiumButton, clickAnimate, downloadButton,
                downloadButtonSecondary, downloadContainer, progressText, progressTextSecondary,
                previewButton, previewImage, appliedLayout, testResReport, toolbar, unlockText,
                premiumText, actionGroup
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(binding.root)
        // Requires a SourceBrief extra with a non-empty key. Otherwise the activity finishes and
        // returns before control is assigned.
        val brief = intent?.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        val key = brief?.key
        if (brief == null || key.isNullOrEmpty()) {
            finish()
            return
        }
        control = brief
        // Converts 24dp to pixels; at a display density of 3.0 this gives 72.
        val density = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24F, resources.displayMetrics
        ).toInt()
        val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // The dimen lookup returns 0 when the resource is unknown, and the status bar height then
        // falls back to 0.
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0
        // The toolbar clears at least 24dp or the status bar, whichever is larger. With 72 px and
        // a 63 px status bar the margin is 72; with a 96 px status bar it is 96.
        params.topMargin = density.coerceAtLeast(statusBarHeight)
        binding.toolbar.layoutParams = params
        binding.toolbar.setNavigationOnClickListener(ControlClickListener(this, 0))
        // Registering the banner as a lifecycle observer before refreshAd lets it follow this
        // activity's lifecycle.
        lifecycle.addObserver(binding.bannerAd)
        binding.bannerAd.refreshAd()
        // Paired with FetchManager.release in onDestroy.
        FetchManager.initialize(applicationContext)
        binding.root.post(net.pubnative.lite.sdk.views.endcard.b_2(9, this, control.previewLarger))
        binding.premiumButton.setOnClickListener(ControlClickListener(this, 1))
        binding.unlockButton.setOnClickListener(ControlClickListener(this, 2))
        // The click animation is loaded but stays hidden until other code shows it.
        binding.clickAnimate.setPagFile("pag/set_control_click.pag", false, 10)
        binding.clickAnimate.isVisible = false
        binding.clickAnimate.addListener(pagListener.value)
        binding.applyTipText.post(net.pubnative.lite.sdk.views.endcard.b_2(14, binding.applyTipText, this))
        // Hidden at first; selectActiveView later decides whether the apply area appears.
        binding.applyLayout.isVisible = false
        binding.adContainer.listener = r_2(this)
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch { bindClickListeners() }
        binding.previewButton.setOnClickListener(ControlClickListener(this, 3))
        // The intent check above already rejected an empty key, so the empty fallback only
        // satisfies the nullable type.
        binding.testResReport.setResKey(control.key ?: "")
        // The report view is shown only when the application's testMode equals 1.
        binding.testResReport.isVisible = WallpaperApplication.testMode == 1
        binding.downloadButtonSecondary.setOnClickListener(ControlClickListener(this, 4))
        binding.applyText.setOnClickListener(ControlClickListener(this, 5))
        Analytics.logEvent("A_Co_Install_onCreate")
        resourceViewModel = ViewModelProvider(this, CategoryViewModelFactory(application, 2))[ResourceUnlockViewModel::class.java]
        // Each status is observed under the key with a prefix. For key "abc" these are
        // "Controlabc" here and "Watermarkabc" below, each routed to its own ControlStateCallback.
        resourceViewModel.observeUnlockStatus("Control" + (control.key ?: "")).observe(this, FunctionObserver(4, ControlStateCallback(this, 0)))
        resourceViewModel.observeUnlockStatus("Watermark" + (control.key ?: "")).observe(this, FunctionObserver(4, ControlStateCallback(this, 1)))
        // Creates the purchase view model for this activity; the premium state itself is shared.
        ViewModelProvider(this, ViewModelFactoryBuilder(1))[PurchaseViewModel::class.java]
        // Premium is observed with this activity as lifecycle owner, so updates stop once it is
        // destroyed.
        BillingManager.premium.observe(this, FunctionObserver(4, ControlStateCallback(this, 2)))
    }

    override fun onDestroy() {
        super.onDestroy()
        FetchManager.release()
        binding.clickAnimate.removeListener(pagListener.value)
    }

    override fun onResume() {
        super.onResume()
        // Runs checkControlKey on the IO dispatcher at every resume, so the state is rechecked
        // after returning from elsewhere.
        lifecycleScope.launch(Dispatchers.IO) { checkControlKey() }
    }

    @SuppressLint("SetTextI18n")
    fun startDownload(source: SourceBrief) {
        // Ignores repeated calls while a download runs; the flag is set only after the checks
        // below pass.
        if (isDownloading) return
        val packageUrl = source.packageUrl
        val key = source.key
        // The control directory is resolved once and cached on MediaStorage, and every download
        // writes to the same tmp.zip inside it.
        if (MediaStorage.controlDirPath.isEmpty()) {
            MediaStorage.controlDirPath = MediaStorage.resolveDir(this, "control", null)
        }
        val destPath = MediaStorage.controlDirPath + "/tmp.zip"
        // Rejects a missing key, a missing URL, or a URL not ending in ".zip". The suffix check is
        // case-sensitive, so ".ZIP" fails. Each rejection shows a toast and closes the activity.
        if (key.isNullOrEmpty() || packageUrl.isNullOrEmpty() || !packageUrl.endsWith(".zip")) {
            Toast.makeText(this, R.string.zip_installed_failed_tips, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        binding.downloadButton.isEnabled = false
        binding.progressText.text = "0%"
        binding.progressTextSecondary.text = "0%"
        // Selecting progressText shows the secondary progress text instead when an install is
        // available.
        selectActiveView(binding.progressText)
        isDownloading = true
        // The download work runs on the IO dispatcher and receives this activity, the source, key,
        // URL and target path.
        lifecycleScope.launch(Dispatchers.IO) { SourceLoadCoroutine(this@ControlActivity, source, key, packageUrl, destPath).invoke() }
    }

    /**
     * Returns false when the control directory is missing, is not a directory, or the lookup
     * throws. Only a ready directory switches to the main dispatcher to refresh the status before
     * true is returned.
     */
    suspend fun isDirectoryReady(controlKey: String): Boolean {
        try {
            val directory = MediaStorage.getControlFile(this, controlKey)
            if (!directory.exists() || !directory.isDirectory) return false
        } catch (th: Throwable) {
            th.printStackTrace()
            return false
        }
        withContext(Dispatchers.Main) { refreshControlStatus() }
        return true
    }

    fun updateUi() {
        val isInstallAvailable = isInstallAvailable()
        // Counts as applied when installed, or when both downloaded and active. With only
        // isDownloaded true, it is not applied, and isInstallAvailable is true.
        val isApplied = isInstalled || (isDownloaded && isActive)
        binding.actionGroup.isVisible = !isApplied
        binding.appliedLayout.isVisible = isApplied
        if (!isApplied) {
            // Uses the View constants INVISIBLE (4) and VISIBLE (0). While an install is
            // available, the premium button and text keep their space but are hidden.
            val invisible = if (isInstallAvailable) 4 else 0
            binding.premiumButton.visibility = invisible
            binding.premiumText.visibility = invisible
            binding.unlockButton.isVisible = true
            binding.unlockText.isVisible = true
        } else {
            binding.premiumButton.isVisible = false
            binding.premiumText.isVisible = false
            binding.unlockButton.isVisible = false
            binding.unlockText.isVisible = false
        }
        binding.unlockText.text = getString(if (isInstallAvailable) R.string.install_tips_text else R.string.control_page_active_text)
        binding.unlockText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_downloaad_control, 0, 0, 0)
        // Preview plus watermark takes precedence over a running download, which takes precedence
        // over the plain download button.
        val targetView = if (hasPreview && hasWatermark) {
            binding.applyLayout
        } else if (isDownloading) {
            binding.progressText
        } else {
            binding.downloadButton
        }
        selectActiveView(targetView)
    }

    /**
     * Tries a ready rewarded ad first, then an interstitial, then a fallback. The button is
     * disabled up front, and both ad paths return without re-enabling it.
     */
    fun showUnlockAd(isAutoUnlock: Boolean, shouldDownload: Boolean = false) {
        binding.unlockButton.isEnabled = false
        val unlockTask = UnlockTask(this, shouldDownload, 2)
        if (AdMediation.getInstance(this).rewardedAd.isReady()) {
            val adListener = AdListenerAdapter(4, unlockTask, this)
            // The analytics event carries the placement name under "from" and is logged before the
            // rewarded ad is shown.
            val bundle = Bundle().apply { putString("from", "control_ad_unlock") }
            Analytics.logEventWithParams(bundle, "A_AdReward_ShouldShow")
            AdMediation.getInstance(this).rewardedAd.show(this, AdListenerAdapter(0, adListener, "control_ad_unlock"))
            return
        }
        if (AdMediation.getInstance(this).interstitialAd.isReady()) {
            AdShowHelper.showInterstitialAdSimple(this, "control_ad_unlock", n_2(22, unlockTask, this))
            return
        }
        // On a manual tap with no ad ready, the user sees a toast and the button becomes usable
        // again.
        if (!isAutoUnlock) {
            Toast.makeText(this, R.string.try_pro, Toast.LENGTH_SHORT).show()
            binding.unlockButton.isEnabled = true
            return
        }
        // On an automatic unlock, a non-cancelable loading dialog gets a handler that carries
        // shouldDownload.
        val callback = ViewEventHandler(this, shouldDownload, 11)
        LoadingDialogFragment().apply {
            this.callback = callback
            setCancelable(false)
            show(supportFragmentManager, "AdLoading")
        }
        // show only schedules the dialog, so the button is re-enabled while the dialog is still
        // open.
        binding.unlockButton.isEnabled = true
    }

    /**
     * Does nothing unless the animation is playing at the moment of the call.
     */
    fun stopClickAnimation() {
        if (binding.clickAnimate.isPlaying) {
            binding.clickAnimate.isVisible = false
            binding.clickAnimate.stop()
        }
    }

    /**
     * Both buttons get the same icon, so whichever one selectActiveView shows matches.
     */
    fun setButtonIcon(@DrawableRes iconRes: Int) {
        binding.downloadButton.setImageResource(iconRes)
        binding.downloadButtonSecondary.setImageResource(iconRes)
    }

    /**
     * Shows at most one of the three targets: the primary set when no install is available, the
     * secondary set otherwise. The other set is hidden. Targets are compared by identity, so any
     * other view hides all six. For example, progressText with an install available leaves only
     * progressTextSecondary visible.
     */
    fun selectActiveView(target: View) {
        val isInstallAvailable = isInstallAvailable()
        if (isInstallAvailable) {
            binding.downloadButton.isVisible = false
            binding.applyLayout.isVisible = false
            binding.progressText.isVisible = false
            binding.downloadButtonSecondary.isVisible = target === binding.downloadButton
            binding.applyText.isVisible = target === binding.applyLayout
            binding.progressTextSecondary.isVisible = target === binding.progressText
        } else {
            binding.downloadButton.isVisible = target === binding.downloadButton
            binding.applyLayout.isVisible = target === binding.applyLayout
            binding.progressText.isVisible = target === binding.progressText
            binding.downloadButtonSecondary.isVisible = false
            binding.applyText.isVisible = false
            binding.progressTextSecondary.isVisible = false
        }
    }

    /**
     * True only when the package is downloaded but the control is neither installed nor active.
     */
    fun isInstallAvailable() = isDownloaded && !isInstalled && !isActive

    fun onApplyClick() {
        Analytics.logEvent("A_Co_Install_Apply_onClick")
        // Passes true only when the control is neither installed nor active. The key is then
        // marked enabled, the guide dialog opens with this activity as its callback, and the click
        // animation stops.
        AppContainer.sourceManager().applyControlState(this, !isInstalled && !isActive)
        AppContainer.sourceManager().setControlEnabled(this, control.key ?: "", true)
        ControlGuideDialog(this, isInstalled, isAdLoaded, this).show()
        stopClickAnimation()
    }

}
