/*
 * Shows a download screen for one control resource, which arrives in the intent as a SourceBrief,
 * and hands off to ControlActivity through openControl. onCreate checks the brief, then binds the
 * layout by looking up each required child view and wires the banner, preview, toolbar and button
 * listeners. It then observes favorites and the download state for the brief's key, and starts
 * background work on the IO dispatcher. onNewIntent replaces the brief only when its storageKey
 * differs; it then clears contentReady and viewAttached and re-posts setup for the new brief. The
 * apply-success entry and main tab type are read from saved state first, fall back to the intent,
 * and are written back in onSaveInstanceState.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView
import com.monti.lib.pag.PagAnimationImageView
import com.wallpapers.uhd.live.themes.widgets.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfigRegistry
import unnamed.AppViewModel
import unnamed.ApplicationViewModelFactory
import unnamed.BackCallback
import unnamed.ControlClickListener
import unnamed.ControlDownloadBinding
import unnamed.ControlPostRunnable
import unnamed.ControlStateObserver
import unnamed.ControlTask
import unnamed.DeviceProfile
import unnamed.DirCheckBlock
import unnamed.DownloadPaths
import unnamed.DownloadViewModel
import unnamed.FavoriteStore
import unnamed.FavoriteViewModel
import unnamed.FavoriteViewModelFactory
import unnamed.FunctionObserver
import unnamed.GoneMarginLayoutParams
import unnamed.ImageCacheManager
import unnamed.IntentExtras
import unnamed.LaunchSourceStore
import unnamed.PipAdDelegate
import unnamed.PipAdForwarder
import unnamed.PipAdHost
import unnamed.PipCallback
import unnamed.PreviewLoader
import unnamed.RemoteConfigManager
import unnamed.ResourceList
import unnamed.ScreenAspect
import unnamed.ThemeActivity
import unnamed.ViewBindingUtils

/**
 * Acts as the PipAdHost for its own PipAdDelegate. Ads are reported as enabled through
 * isAdsEnabled, which returns the controlDownloadEnabled constant.
 */
class ControlDownloadActivity : ThemeActivity(), PipAdHost {

    lateinit var binding: ControlDownloadBinding
    lateinit var pipAdDelegate: PipAdDelegate
    lateinit var control: SourceBrief
    /**
     * This flag and viewAttached are both reset to false in onNewIntent whenever a brief with a
     * different storageKey replaces control.
     */
    var contentReady = false
    var viewAttached = false
    lateinit var downloadViewModel: DownloadViewModel
    var firstResume = false
    var favoriteEntity: FavoriteResEntity? = null
    var favorited = false
    val previewLoader = PreviewLoader()
    val controlDownloadEnabled = true
    /**
     * NO_ENTRY_VALUE (0) marks "no entry", so a real entry of 0 cannot be told apart from none: it
     * is never saved and never overrides another value.
     */
    var applySuccessEntry = NO_ENTRY_VALUE
    var mainTabType: String? = null
    override fun isAdsEnabled(): Boolean = controlDownloadEnabled

    // Returns false when the downloaded resource directory is missing or cannot be read.
    suspend fun loadDownloadedResource(key: String): Boolean {
        // Any exception thrown while resolving the path or checking it is printed and turned into
        // false, so callers see only a true or false result.
        try {
            val dir = DownloadPaths.resourceDir(this, key)
            if (!dir.exists() || !dir.isDirectory) {
                return false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
        // Runs only after the directory check passes. The caller suspends until the block finishes
        // on the main dispatcher, and only then gets true.
        withContext(Dispatchers.Main, DirCheckBlock(this, null, 0))
        return true
    }

    /**
     * Calling finish() after startActivity takes this screen off the back stack, so leaving
     * ControlActivity does not return here.
     */
    fun openControl() {
        val newIntent = Intent(this, ControlActivity::class.java).apply {
            putExtra("EXTRA_CONTROL", control)
        }
        IntentExtras.copyExtras(newIntent, intent)
        startActivity(newIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-zero saved value wins. For example, a saved 5 gives 5, while a saved 0 or a
        // missing bundle falls back to the intent extra, which defaults to 0.
        applySuccessEntry = savedInstanceState?.getInt("extra_apply_success_list_entry", NO_ENTRY_VALUE)
            ?.takeIf { it != NO_ENTRY_VALUE }
            ?: intent.getIntExtra("extra_apply_success_list_entry", NO_ENTRY_VALUE)
        // A saved tab type wins when present; otherwise the intent's value is used, which may be
        // null.
        mainTabType = savedInstanceState?.getString("extra_main_tab_type")
            ?: intent.getStringExtra("extra_main_tab_type")

        val brief = intent?.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        // Both key and packageUrl must be non-empty. Otherwise the activity finishes before the
        // lateinit control or binding is assigned, and nothing below runs.
        if (brief == null || brief.key.isNullOrEmpty() || brief.packageUrl.isNullOrEmpty()) {
            finish()
            return
        }
        control = brief

        // Inflated without a parent and then set as the content view. Each lookup below throws a
        // NullPointerException that names the missing resource ID.
        val view = layoutInflater.inflate(R.layout.activity_control_download, null, false)
        val actionLayout = ViewBindingUtils.findChildViewById(R.id.action_layout, view) as ConstraintLayout?
            ?: throw missingViewException(view, R.id.action_layout)
        val adContainer = ViewBindingUtils.findChildViewById(R.id.ad_container, view) as RelativeLayout?
            ?: throw missingViewException(view, R.id.ad_container)
        val adView = ViewBindingUtils.findChildViewById(R.id.ad_view, view) as AdNewMediumBannerView?
            ?: throw missingViewException(view, R.id.ad_view)
        // The result of this lookup is not kept, but the check still makes a layout without this
        // view fail here instead of later.
        ViewBindingUtils.findChildViewById(R.id.apply, view) as ImageView?
            ?: throw missingViewException(view, R.id.apply)
        ViewBindingUtils.findChildViewById(R.id.bg, view) as ImageView?
            ?: throw missingViewException(view, R.id.bg)
        val download = ViewBindingUtils.findChildViewById(R.id.download, view) as GradientTextView?
            ?: throw missingViewException(view, R.id.download)
        val favorite = ViewBindingUtils.findChildViewById(R.id.favorite, view) as ImageView?
            ?: throw missingViewException(view, R.id.favorite)
        val loading = ViewBindingUtils.findChildViewById(R.id.loading, view) as PagAnimationImageView?
            ?: throw missingViewException(view, R.id.loading)
        val previewAnchor = ViewBindingUtils.findChildViewById(R.id.preview_anchor, view) as Space?
            ?: throw missingViewException(view, R.id.preview_anchor)
        ViewBindingUtils.findChildViewById(R.id.preview_indicator, view) as LinearLayout?
            ?: throw missingViewException(view, R.id.preview_indicator)
        val report = ViewBindingUtils.findChildViewById(R.id.report, view) as ImageView?
            ?: throw missingViewException(view, R.id.report)
        ViewBindingUtils.findChildViewById(R.id.res_img, view) as ViewPager2?
            ?: throw missingViewException(view, R.id.res_img)
        val toolbar = ViewBindingUtils.findChildViewById(R.id.toolbar, view) as Toolbar?
            ?: throw missingViewException(view, R.id.toolbar)

        val root = view as ConstraintLayout
        binding = ControlDownloadBinding(
            root, actionLayout, adContainer, adView, download, favorite, loading,
            previewAnchor, report, toolbar
        )
        setContentView(root)
        // Whether the banner shows depends on the remote config flag read at this point, not on
        // controlDownloadEnabled.
        AdConfigRegistry.bindBanner(
            this,
            binding.adView as AdNewMediumBannerView,
            RemoteConfigManager.getInstance().getConfig(false).getControlDownloadEnabled()
        )
        previewLoader.attachPreview(
            binding.root as ConstraintLayout,
            ResourceList.of(R.drawable.bg_default_preview),
            this
        )
        // Must be created before the preview controller's adCallback is set below, because that
        // line reads pipAdDelegate.adListener().
        pipAdDelegate = PipAdDelegate(this, PipCallback(this, 23))

        // Keep the toolbar below the status bar, at least 24dp from the top.
        (binding.toolbar as Toolbar).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Example: at a density of 2.0, 24dp is 48px. A 63px status bar gives a 63px margin;
            // if the dimension is not found (ID 0), the margin stays 48px.
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                resources.displayMetrics
            ).toInt().let { minTop ->
                val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (statusBarId > 0) {
                    minTop.coerceAtLeast(resources.getDimensionPixelSize(statusBarId))
                } else minTop
            }
        }
        (binding.toolbar as Toolbar).setNavigationOnClickListener(ControlClickListener(this, 0))

        ImageCacheManager.attach(applicationContext)

        previewLoader.bindContainer(this, binding.root as ConstraintLayout)
        // Screens whose aspect is short get a smaller preview anchor, a short preview layout and a
        // different gone margin.
        if ((DeviceProfile.of(this).display.aspect as ScreenAspect).isShort()) {
            (binding.previewAnchor as Space).apply {
                updateLayoutParams<ViewGroup.LayoutParams> {
                    width = context.resources.getDimensionPixelSize(R.dimen.control_preview_width_short)
                    height = context.resources.getDimensionPixelSize(R.dimen.control_preview_height_short)
                }
            }
            previewLoader.applyShortLayout(this)
            val actionView = binding.previewContainer as ConstraintLayout
            val goneMargin = actionView.resources.getDimensionPixelSize(R.dimen.preview_gone_margin_short_action)
            (actionView.layoutParams as? GoneMarginLayoutParams)?.let {
                it.goneMargin = goneMargin
                actionView.layoutParams = it
            }
        }

        // Forwards ad callbacks from the preview controller to the delegate's listener.
        previewLoader.controller().adCallback = PipAdForwarder(pipAdDelegate.adListener(), 12)
        (binding.root as ConstraintLayout).post(ControlPostRunnable(2, this, control))
        (binding.downloadButton as GradientTextView).setOnClickListener(ControlClickListener(this, 1))
        (binding.favoriteButton as ImageView).setOnClickListener(ControlClickListener(this, 2))
        (binding.reportButton as ImageView).setOnClickListener(ControlClickListener(this, 3))
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackCallback(this, 3))

        // The logged bundle carries "from" only when a launch source was pending.
        val bundle = Bundle()
        // The launch source is consumed once.
        val from = LaunchSourceStore.pendingFrom
        LaunchSourceStore.pendingFrom = null
        if (from != null) {
            bundle.putString("from", from)
        }
        AppViewModel.logEvent(bundle, "A_Co_Download_onCreate")

        ViewModelProvider(viewModelStore, FavoriteViewModelFactory(0), defaultViewModelCreationExtras)[FavoriteViewModel::class]
        // Observers registered with this activity as owner receive updates only while it is active
        // and are removed on destroy.
        FavoriteStore.favorites.observe(this, FunctionObserver(4, ControlStateObserver(this, 0)))
        downloadViewModel = ViewModelProvider(
            viewModelStore,
            ApplicationViewModelFactory(application, 3),
            defaultViewModelCreationExtras
        )[DownloadViewModel::class]
        // The download state is observed for the key of the brief taken in onCreate.
        DownloadViewModel.downloadState(control.key ?: "")
            .observe(this, FunctionObserver(4, ControlStateObserver(this, 1)))
        // Runs off the main thread; lifecycleScope cancels it when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO, block = ControlTask(this, null, 3))
    }

    /**
     * getResourceName turns the numeric ID into its resource name for the error message.
     */
    private fun missingViewException(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onDestroy() {
        super.onDestroy()
        // Frees the preview loader, then detaches the image cache that was attached in onCreate.
        previewLoader.release()
        ImageCacheManager.detach()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent() calls, including the one below, read
        // the new extras.
        setIntent(intent)
        // Only a non-zero entry and a non-null tab type override the current values; missing
        // extras keep what is already stored.
        intent.getIntExtra("extra_apply_success_list_entry", NO_ENTRY_VALUE)
            .takeIf { it != NO_ENTRY_VALUE }
            ?.let { applySuccessEntry = it }
        intent.getStringExtra("extra_main_tab_type")?.let { mainTabType = it }
        val newControl = getIntent()?.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        // A new intent with an invalid brief finishes the activity, just as an invalid brief does
        // in onCreate.
        if (newControl == null || newControl.key.isNullOrEmpty() || newControl.packageUrl.isNullOrEmpty()) {
            finish(); return
        }
        // When the storageKey is the same, the current brief and flags are kept, but the extras
        // read above still take effect.
        if (newControl.storageKey == control.storageKey) return
        control = newControl
        contentReady = false
        viewAttached = false
        (binding.root as ConstraintLayout).post(ControlPostRunnable(2, this, newControl))
        lifecycleScope.launch(Dispatchers.IO, block = ControlTask(this, null, 4))
    }

    override fun onResume() {
        super.onResume()
        // A new task is launched on every resume, including the first one after onCreate.
        lifecycleScope.launch(Dispatchers.IO, block = ControlTask(this, null, 5))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A value of 0 is not saved, which matches the restore code treating 0 as absent.
        if (applySuccessEntry != NO_ENTRY_VALUE) outState.putInt("extra_apply_success_list_entry", applySuccessEntry)
        mainTabType?.let { outState.putString("extra_main_tab_type", it) }
    }

    companion object {
        const val NO_ENTRY_VALUE = 0
    }
}
