/*
 * Hosts the editor for one DIY live wallpaper template: it loads the template, lets the user
 * change the images in its slots and the background, and saves or applies the result. onCreate
 * reads a SourceBrief from the intent, builds the toolbar, mode list and buttons, starts a save
 * task on the IO dispatcher, and observes the premium status and two unlock statuses. The integer
 * viewState picks which controls applyViewState shows, and setViewState also pushes a matching
 * mode into every slot view through setItemsState. saveDiyFiles in the companion reads the Lottie
 * JSON, parses it and loads the slot images, then builds the wallpaper view on the main thread.
 * Picked images come back through onActivityResult into applyImagePath, and selectModeItem places
 * a TransformLayout over the chosen slot; all of these share liveWallpaperModel, modeList and
 * transformOverlay.
 */
package com.prisanex.app.activity

import adapter.DiyModeAdapter
import adloading.AdLoadingCallback
import ads.AdManager
import analytics.EventLogger
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import billing.PurchaseViewModel
import billing.BillingManager
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.model.DiyLiveImageMode
import com.prisanex.app.model.DiyLiveWallpaperModel
import com.prisanex.app.model.SourceBrief
import databinding.DiyWallpaperBinding
import app.home.center.SpacingItemDecoration
import loading.AdLoadingDialog
import dialog.WatermarkUnlockDialog
import app.ui2.WallpaperViewSetup
import app.ui2.DialogDismissListener
import app.ui2.DiyClickListener
import app.ui2.DiyStatusCallback
import app.ui2.DiyWallpaperSaveTask
import app.ui2.DiyLiveLoadTask
import diy.ReloadTask
import app.ui2.DiyUnlockCallback
import app.ui2.DiyToastFinisher
import viewmodel.ViewModelFactoryBuilder
import helper.DiyImageLoader
import utils.SpUtils
import app.ads.AdListenerAdapter
import itemclick.ModeItemClickListener
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ModeActionClickListener
import manager.DiyCacheManager
import manager.DiyFileManager
import popup.SetWallpaperDialog
import app.wallpaper.live.LiveWallpaperManager
import task.RefreshTask
import util.DisplayUtils
import app.source.CategoryViewModelFactory
import app.source.ResourceUnlockViewModel
import watermark.WatermarkUnlockCallback
import app.widget.EditableMaskView
import app.widget.TransformLayout

/**
 * Most clicks and async steps are handled by helper objects that are built with this activity, so
 * the editing state lives in public properties they can read and write.
 */
class DiyWallpaperActivity : BaseAntiScreenshotActivity() {
    var isRewardPending = false
    lateinit var binding: DiyWallpaperBinding
    lateinit var diyWallpaper: SourceBrief
    lateinit var billModel: PurchaseViewModel
    lateinit var resourceViewModel: ResourceUnlockViewModel
    /**
     * Stays null until a load task sets it; saveDiyFiles returns at once while it is null.
     */
    var liveWallpaperModel: DiyLiveWallpaperModel? = null
    /**
     * Returns the antiScreenshotEnabled val, which is initialized to true and never reassigned, so
     * this always returns true.
     */
    fun isAntiScreenshotEnabled(): Boolean {
        return antiScreenshotEnabled
    }
    /**
     * Guards initDiyDirectory so that DiyLiveLoadTask is launched at most once for each activity
     * instance.
     */
    var dataLoadStarted = false
    @JvmField var viewState = 0
    /**
     * Created on first use in selectModeItem, added to contentLayout once and then reused; it is
     * hidden on cleared selection and in state 0.
     */
    var transformOverlay: TransformLayout? = null
    /**
     * applyImagePath branches on this flag: false stores the path in a content slot, true posts
     * the path to a task on the root view.
     */
    var isDataReady = true
    var isLoading = false
    var isLocked = false
    var isPresent = false
    var updateResult: Bitmap? = null
    var progressDialog: SetWallpaperDialog? = null
    var localInstances = ""
    /**
     * Read from the intent and false when the extra is absent; saveDiyFiles rebuilds lastSaveModes
     * only when it is true.
     */
    var isInstancesMode = false
    var retryCount = 0

    /**
     * A Lazy, so callers go through adapter.value; initList is the first call that touches it.
     */
    val adapter = lazy {
        DiyModeAdapter()
    }

    /**
     * Holds 9dp in pixels, set in onCreate; selectModeItem uses it as the padding on each side of
     * the overlay.
     */
    var itemSpacing = 0

    val antiScreenshotEnabled = true
    /**
     * Each entry carries a selected flag, an image path, an angle and an index into the children
     * of diyContainer.
     */
    var modeList: MutableList<DiyLiveImageMode> = ArrayList<DiyLiveImageMode>()
    /**
     * Rebuilt by saveDiyFiles in instances mode and ordered by ascending slot index.
     */
    val lastSaveModes = ArrayList<DiyLiveImageMode>()

    /**
     * The order of steps matters: the binding must be inflated before any init call, and the
     * lateinit diyWallpaper must be assigned before initList, initBtn or any observer can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DiyWallpaperBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The local shadows the property; a missing extra or one of another type gives null
        // through as?.
        @Suppress("DEPRECATION")
        val diyWallpaper = intent?.getSerializableExtra("EXTRA_DIY_WALLPAPER") as? SourceBrief
        // A null or empty key ends the activity before the lateinit property is assigned, so the
        // return is needed to keep the rest of onCreate from running.
        if (diyWallpaper == null || diyWallpaper.key.isNullOrEmpty()) {
            finish()
            return
        }
        this.diyWallpaper = diyWallpaper
        // wallpaperKey lives in the companion, so it holds the key of the most recently created
        // instance for the whole process.
        wallpaperKey = diyWallpaper.key ?: ""
        isInstancesMode = intent?.getBooleanExtra(
            "EXTRA_DIY_WALLPAPER_INSTANCES", false
        ) ?: false
        this.localInstances = this.diyWallpaper.localInstances
        itemSpacing = DisplayUtils.dpToPx(this, 9)
        initToolBar()
        // The loading overlay stays up with an animated webp from assets until a later step hides
        // it.
        binding.loadingLayout.visibility = View.VISIBLE
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .into(binding.loadingImage)
        // The cache is initialized before the save task starts and is cleared again in onDestroy.
        DiyCacheManager.init(applicationContext)
        // The task is bound to lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(
            Dispatchers.IO,
            block = DiyWallpaperSaveTask(this)
        )
        initList()
        initBtn()
        // viewState is still 0 at this point, so the first layout shown is the viewing one.
        applyViewState()

        binding.testResReportView.setResKey(this.diyWallpaper.key ?: "")
        // The resource report view is shown only when debugMode equals 1.
        binding.testResReportView.visibility =
            if (WallpaperApplication.debugMode == 1) View.VISIBLE else View.GONE

        EventLogger.logEvent("A_DIY_WALLPAPER_onCreate")
        billModel = ViewModelProvider(this, ViewModelFactoryBuilder(1))[PurchaseViewModel::class.java]
        resourceViewModel = ViewModelProvider(
            this,
            CategoryViewModelFactory(application, 2)
        )[ResourceUnlockViewModel::class.java]
        // All three observers use this activity as lifecycle owner, so they stop when it is
        // destroyed; the integer tells DiyStatusCallback which source it is handling.
        BillingManager.premium.observe(this, Observer(DiyStatusCallback(this, 0)))
        // The unlock keys are "DIY_Live" and "Watermark" with the wallpaper key added after them.
        resourceViewModel.observeUnlockStatus("DIY_Live" + (this.diyWallpaper.key ?: ""))
            .observe(this, Observer(DiyStatusCallback(this, 1)))
        resourceViewModel.observeUnlockStatus("Watermark" + (this.diyWallpaper.key ?: ""))
            .observe(this, Observer(DiyStatusCallback(this, 2)))
    }

    private fun initList() {
        // A horizontal, non-reversed list of image modes.
        binding.imageList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.imageList.addItemDecoration(
            SpacingItemDecoration(
                0,
                DisplayUtils.dpToPx(this, 11),
                2
            )
        )
        binding.imageList.adapter = adapter.value
        // The click listener is set on the same adapter instance the list uses, because the lazy
        // value is created only once.
        adapter.value.onItemClickListener = ModeItemClickListener(this)
    }

    /**
     * The integer given to each DiyClickListener selects its action, and no two call sites in this
     * activity reuse a number (0 to 14).
     */
    private fun initBtn() {
        binding.overlayMask.setOnClickListener(DiyClickListener(this, 1))
        binding.editButton.setOnClickListener(DiyClickListener(this, 2))
        binding.lottie.setOnClickListener(DiyClickListener(this, 3))
        binding.useButton.setOnClickListener(DiyClickListener(this, 4))
    }

    /** Closes the watermark dialog (its close button). */
    fun closeUnlock() {
        (supportFragmentManager.findFragmentByTag("DiyWaterMaskUnlock") as? androidx.fragment.app.DialogFragment)?.dismiss()
    }

    /**
     * Shows a non-cancelable dialog under the tag "DiyWaterMaskUnlock", the same tag closeUnlock
     * looks up to dismiss it.
     */
    fun showWatermarkDialog() {
        val thumb = diyWallpaper.thumb
        val listener = WatermarkUnlockCallback(this, 16)
        val dialog = WatermarkUnlockDialog()
        dialog.thumb = thumb
        dialog.onUnlockListener = listener
        dialog.isCancelable = false
        dialog.show(this.supportFragmentManager, "DiyWaterMaskUnlock")
    }

    private fun initToolBar() {
        // Keep the toolbar below the status bar
        val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is the larger of 24dp and the status bar height; for example, a 72px
        // margin and a 96px status bar give 96.
        val margin = DisplayUtils.dpToPx(this, 24)
        // getIdentifier returns 0 when the dimen does not exist, so the height falls back to 0 and
        // the 24dp margin applies.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        params.topMargin = if (margin < statusBarHeight) statusBarHeight else margin
        binding.toolbar.layoutParams = params
        binding.toolbar.setNavigationOnClickListener(DiyClickListener(this, 0))
    }

    /**
     * Given to SetWallpaperDialog as its callback in showPopup; it closes that dialog, shows the
     * loading overlay again and relaunches ReloadTask on lifecycleScope's default main dispatcher.
     */
    fun restartLoading() {
        progressDialog?.dismiss()
        StartActivity.isFirstLaunch = false
        binding.loadingLayout.visibility = View.VISIBLE
        lifecycleScope.launch(block = ReloadTask(this, null, false))
    }

    /**
     * Every branch sets the visibility of the same eight controls, so a state change leaves no
     * control from the previous state showing; the button listeners are replaced with codes that
     * depend on the state.
     */
    fun applyViewState() {
        when (viewState) {
            1 -> {
                binding.cancelButton.visibility = View.VISIBLE
                binding.cancelButton.setOnClickListener(DiyClickListener(this, 8))

                binding.confirmButton.visibility = View.VISIBLE
                binding.confirmButton.setImageResource(R.drawable.ic_diy_done)
                binding.confirmButton.setOnClickListener(DiyClickListener(this, 9))
                binding.imageList.visibility = View.VISIBLE

                binding.newDiyButton.visibility = View.GONE
                binding.newDiyLabel.visibility = View.GONE
                binding.watermarkButton.visibility = View.GONE
                binding.watermarkText.visibility = View.GONE
                binding.useButton.visibility = View.GONE
            }

            0 -> {
                binding.cancelButton.visibility = View.GONE
                binding.confirmButton.visibility = View.VISIBLE
                binding.confirmButton.setImageResource(R.drawable.ic_diy_edit)
                binding.confirmButton.setOnClickListener(DiyClickListener(this, 5))
                binding.imageList.visibility = View.GONE

                binding.newDiyButton.visibility = View.VISIBLE
                binding.newDiyLabel.visibility = View.VISIBLE
                binding.newDiyButton.setOnClickListener(DiyClickListener(this, 6))
                binding.watermarkButton.visibility = View.VISIBLE
                binding.watermarkButton.setImageResource(R.drawable.ic_diy_watermark)
                binding.watermarkButton.setOnClickListener(DiyClickListener(this, 7))
                binding.watermarkText.visibility = View.VISIBLE
                binding.watermarkText.text = getString(R.string.diy_background_mode)
                binding.useButton.visibility = View.VISIBLE
            }

            else -> {
                binding.cancelButton.visibility = View.VISIBLE
                binding.cancelButton.setOnClickListener(DiyClickListener(this, 10))

                binding.confirmButton.visibility = View.VISIBLE
                binding.confirmButton.setImageResource(R.drawable.ic_diy_done)
                binding.confirmButton.setOnClickListener(DiyClickListener(this, 11))

                binding.imageList.visibility = View.GONE
                binding.newDiyButton.visibility = View.VISIBLE
                binding.newDiyLabel.visibility = View.VISIBLE
                binding.newDiyButton.setOnClickListener(DiyClickListener(this, 12))
                binding.watermarkButton.visibility = View.VISIBLE
                binding.watermarkText.visibility = View.VISIBLE
                binding.watermarkButton.setImageResource(R.drawable.ic_diy_background)
                binding.watermarkButton.setOnClickListener(DiyClickListener(this, 13))
                binding.watermarkText.text = getString(R.string.diy_choose_background)
                binding.useButton.visibility = View.GONE
            }
        }
    }

    /**
     * State 0 maps to slot mode 0 and hides the overlay, state 1 maps to mode 1, and any other
     * state maps to mode 0; for example, setViewState(2) leaves every slot in mode 0 but shows the
     * third layout.
     */
    fun setViewState(state: Int) {
        val itemState = if (state == 0) {
            transformOverlay?.visibility = View.GONE
            0
        } else {
            if (state == 1) 1 else 0
        }
        setItemsState(itemState)
        // viewState must be assigned before applyViewState, because that method reads it.
        viewState = state
        applyViewState()
        // The refresh is posted, so it runs after the visibility changes above have been applied.
        scheduleRefresh(true)
    }

    /**
     * Mode 0 enables every slot and hides its add button, mode 1 enables and shows add only on
     * custom slots, and mode 2 disables all of them; any other value only sets currentMode.
     */
    fun setItemsState(state: Int) {
        (0 until binding.diyContainer.childCount).forEach { i ->
            val view = binding.diyContainer.getChildAt(i)
            // Other kinds of child view in the container are skipped.
            if (view !is EditableMaskView) return@forEach
            view.currentMode = state
            when (state) {
                0 -> {
                    view.binding.add.visibility = View.GONE
                    view.isEnabled = true
                }

                1 -> {
                    view.binding.add.visibility = if (view.custom) View.VISIBLE else View.GONE
                    view.isEnabled = view.custom
                }

                2 -> {
                    view.binding.add.visibility = View.GONE
                    view.isEnabled = false
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1001 && resultCode == RESULT_OK -> {
                // orEmpty turns a missing extra into an empty string, which applyImagePath
                // ignores.
                val path =
                    data?.getStringExtra("EXTRA_DIY_WALLPAPER_BACKGROUND")
                        .orEmpty()
                applyImagePath(path)
            }

            resultCode == RESULT_OK -> {
                val url = data?.data?.toString()

                url?.let {
                    val path = if (it.startsWith("file://")) {
                        it.removePrefix("file://")
                    } else {
                        it
                    }
                    applyImagePath(path)
                }
            }

            // A result code of 64 only shows the pick-failed toast.
            resultCode == 64 -> {
                Toast.makeText(this, R.string.diy_pick_failed, Toast.LENGTH_SHORT).show()
            }
        }
        // Runs for every result, whichever branch above matched.
        LiveWallpaperManager
            .handleResult(this, requestCode, resultCode, data)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // A visible Lottie animation takes the first back press: it is hidden and stopped, and
        // only the next press leaves the screen.
        if (binding.lottie.visibility == View.VISIBLE) {
            binding.lottie.visibility = View.GONE
            binding.lottie.cancelAnimation()
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns false when the DIY directory is missing, is not a directory, or the lookup throws;
     * otherwise it returns true and launches the IO load only on the first successful call.
     */
    fun initDiyDirectory(wallPaperKey: String): Boolean {
        try {
            val path =
                DiyFileManager.getDiyDirectory(this, wallPaperKey)
            if (!path.exists()) return false
            if (!path.isDirectory) return false
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return false
        }
        if (!dataLoadStarted) {
            dataLoadStarted = true
            lifecycleScope.launch(
                Dispatchers.IO,
                block = DiyLiveLoadTask(this, wallPaperKey)
            )
        }
        return true
    }

    /**
     * Tries a ready rewarded ad first, then a ready interstitial, and if neither is ready it shows
     * a loading dialog or a toast depending on showLoadingDialog; afterUnlock is passed on to
     * whichever callback runs.
     */
    fun showUnlockAd(showLoadingDialog: Boolean, afterUnlock: Boolean) {
        val from = "diy_live_ad_unlock"
        if (AdManager.getInstance(this).rewardedAd.isReady()) {
            val callback = DiyUnlockCallback(this, afterUnlock)
            // The "from" tag is logged only on the rewarded path.
            EventLogger.logEvent(
                Bundle().apply {
                    putString("from", from)
                }, "A_AdReward_ShouldShow"
            )
            AdManager.getInstance(this).rewardedAd.show(this, AdListenerAdapter(0, callback, from))
        } else if (AdManager.getInstance(this).interstitialAd.isReady()) {
            SpUtils.showInterstitialAdSimple(
                this,
                from,
                io.bidmachine.G_2(
                    this,
                    afterUnlock
                )
            )
        } else {
            if (showLoadingDialog) {
                val dialog = AdLoadingDialog()
                // The dialog cannot be cancelled, so it stays up until AdLoadingCallback or the
                // dialog itself closes it.
                dialog.onLoaded = AdLoadingCallback(this, afterUnlock, 12)
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, "AdLoading")
            } else {
                Toast.makeText(this, R.string.diy_no_ad, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with DiyCacheManager.init in onCreate, releasing cached images when the screen
        // goes away.
        DiyImageLoader.evictAll()
        DiyCacheManager.clear()
    }

    companion object {
        /**
         * A single static value shared by all instances and assigned in onCreate.
         */
        var wallpaperKey = ""

        /**
         * With justCache true, images come from the preview maps; with false, they come from the
         * instance maps, old instance files are removed, and in instances mode lastSaveModes is
         * rebuilt. A missing template file shows the template-missing error, and any throwable
         * shows the load-failed error.
         */
        suspend fun saveDiyFiles(activity: DiyWallpaperActivity, justCache: Boolean) {
            try {
                val dive = activity.liveWallpaperModel ?: return
                val oldCompressSplitFile = File(dive.lottiePath)
                if (!oldCompressSplitFile.exists()) {
                    activity.showError(R.string.diy_template_missing, false)
                    return
                }
                val json = oldCompressSplitFile.readText()
                val drawable = LottieDrawable()
                // A timestamp in milliseconds is the Lottie cache key, so each call parses under
                // its own key unless two calls fall in the same millisecond.
                val batchTime = System.currentTimeMillis().toString()
                // The parse runs on the calling coroutine's thread, which is why callers run this
                // on the IO dispatcher.
                val compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(
                    ByteArrayInputStream(json.toByteArray()),
                    batchTime
                )

                if (justCache) {
                    DiyImageLoader.loadImages(
                        activity,
                        dive.borderImageMap,
                        dive.diyPreviewContentMap,
                        dive.maskImageMap,
                        dive.diyPreviewBackgroundPath,
                    )
                } else {
                    DiyImageLoader.loadImages(
                        activity,
                        dive.borderImageMap,
                        dive.instancesDiyContentMap,
                        dive.maskImageMap,
                        dive.instancesDiyBackgroundPath,
                    )
                    activity.liveWallpaperModel?.cleanUpOldFilesByBaseName(
                        File(activity.liveWallpaperModel?.instancesDiyPath ?: "")
                    )
                    if (activity.isInstancesMode) {
                        activity.liveWallpaperModel?.updateLastSaveData()
                        activity.lastSaveModes.run {
                            clear()
                            // toSortedMap orders entries by slot index, and only slots the config
                            // marks as custom are kept; for example {2: a, 0: b} with only slot 0
                            // custom gives a single mode with index 0.
                            for ((key, value) in dive.lastSaveDiyMap.toSortedMap()) {
                                if (dive.wallpaperConfig?.getCustom(key) == true) {
                                    add(
                                        DiyLiveImageMode(
                                            img = value,
                                            index = key,
                                            angle = dive.wallpaperConfig?.angles?.get(key) ?: 0
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // View setup is moved to the main thread because it touches views after parsing
                // off the main thread.
                withContext(
                    Dispatchers.Main
                ) { WallpaperViewSetup(drawable, compositionResult, justCache, activity, dive).run() }
            } catch (e: Throwable) {
                activity.showError(R.string.diy_load_failed, false)
            }
        }

        /** After a save's files are written: the preview plays it ([isPreview]) or it is exported as the live wallpaper. */
        suspend fun onDiyFilesSaved(activity: DiyWallpaperActivity, isPreview: Boolean) {
            // isPreview is passed through unchanged as justCache.
            saveDiyFiles(activity, isPreview)
        }

        /**
         * Returns success and the written path, or false and an empty string for an empty name, a
         * null directory, an unsupported format or a write error.
         */
        fun saveBitmapToFile(
            activity: DiyWallpaperActivity, targetDir: File?, fileName: String, bitmap: Bitmap, format: String,
        ): Pair<Boolean, String> {
            if (fileName.isEmpty() || targetDir == null) {
                return Pair(false, "")
            }

            // Format matching ignores case, and "jpeg" is saved with a "jpg" extension; for
            // example "bg" with "JPEG" writes bg.jpg in targetDir as a JPEG.
            val cleanFormat = format.lowercase()

            val safeFormat = when (cleanFormat) {
                "png" -> "png"
                "jpg", "jpeg" -> "jpg"
                else -> return Pair(
                    false, ""
                )
            }

            val compressFormat = when (safeFormat) {
                "png" -> Bitmap.CompressFormat.PNG
                "jpg" -> Bitmap.CompressFormat.JPEG
                else -> return Pair(
                    false, ""
                )
            }

            val file = File(targetDir, "$fileName.$safeFormat")

            return try {
                // An existing file with the same name is overwritten, and use closes the stream
                // even when compress throws.
                FileOutputStream(file).use { out ->
                    bitmap.compress(compressFormat, 100, out)
                }
                Pair(
                    true, file.path
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(
                    false, ""
                )
            }
        }
    }

    /**
     * Either clears every selection or marks only the given position selected, refreshes the
     * adapter and scrolls; for a valid position it then moves the shared overlay onto the slot
     * view that mode.index points to.
     */
    fun selectModeItem(position: Int = 0, clearSelection: Boolean = false) {
        modeList.forEachIndexed { index, mode ->
            if (clearSelection) {
                mode.selected = false
            } else {
                mode.selected = index == position
            }
        }
        adapter.value.setItems(modeList)
        binding.imageList.smoothScrollToPosition(position)
        if (clearSelection) {
            transformOverlay?.visibility = View.GONE
        } else if (position >= 0 && position < modeList.size) {
            val mode = modeList[position]
            val childCount = binding.diyContainer.childCount
            val index = mode.index
            if (index >= 0 && index < childCount) {
                // mode.index refers to a child of diyContainer, not to a list position, so it is
                // range-checked separately.
                val childAt = binding.diyContainer.getChildAt(mode.index)
                if (childAt is EditableMaskView) {
                    if (transformOverlay == null) {
                        val context = binding.contentLayout.context
                        transformOverlay = TransformLayout(context, null)
                        binding.contentLayout.addView(transformOverlay)
                    }
                    transformOverlay?.binding?.replaceButton?.setOnClickListener(
                        ModeActionClickListener(17, this, mode)
                    )
                    transformOverlay?.binding?.closeButton?.setOnClickListener(
                        DiyClickListener(this, 14)
                    )
                    // Place the overlay over the selected image, padded by itemSpacing on every side
                    val location = IntArray(2)
                    // Worked example: a slot at screen position (100, 300) of size 200×400 with
                    // itemSpacing 27 gives margins (73, 273) and an overlay of 254×454.
                    childAt.getLocationOnScreen(location)
                    val padding = itemSpacing
                    val top = location[1] - padding
                    val params = ConstraintLayout.LayoutParams(
                        itemSpacing * 2 + childAt.width,
                        itemSpacing * 2 + childAt.height
                    )
                    params.leftMargin = location[0] - padding
                    params.topMargin = top
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    transformOverlay?.layoutParams = params
                    val content = childAt.binding.image
                    // The gesture tracking fields are reset so that an earlier drag does not carry
                    // over, and the overlay copies the image's scale, translation and rotation
                    // plus mode.angle; scaleX is used for both axes.
                    transformOverlay?.let { overlay ->
                        val rotation = content.rotation + mode.angle
                        val scaleX = content.scaleX
                        val translationX = content.translationX
                        val translationY = content.translationY
                        overlay.lastX = 0f
                        overlay.lastY = 0f
                        overlay.downX = 0f
                        overlay.downY = 0f
                        overlay.startX = 0f
                        overlay.startY = 0f
                        overlay.startAngle = 0f
                        overlay.spanDelta = 0f
                        overlay.rotationFactor = 1f
                        overlay.scale = scaleX
                        overlay.scaleX = scaleX
                        overlay.scaleY = scaleX
                        overlay.translationX = translationX
                        overlay.translationY = translationY
                        overlay.rotation = rotation
                    }
                    transformOverlay?.visibility = View.VISIBLE
                    binding.overlayMask.visibility = View.VISIBLE
                    // Transforms made on the overlay are passed to the selected slot view.
                    transformOverlay?.setOnTransformChangedListener(childAt)
                }
            }
        }
    }

    /**
     * Launches on the main dispatcher, so it can be called from IO coroutines such as
     * saveDiyFiles.
     */
    fun showError(msgId: Int, showDialog: Boolean) {
        lifecycleScope.launch(
            Dispatchers.Main,
            block = DiyToastFinisher(this, msgId, showDialog, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun showPopup(show: Boolean) {
        // Each call creates a new dialog and replaces the stored reference; restartLoading is the
        // dialog's callback.
        progressDialog = SetWallpaperDialog(this, ::restartLoading)
        progressDialog?.let { dialog ->
            dialog.setOnDismissListener(DialogDismissListener(this, dialog))

            dialog.show()

            // The dialog's loading state starts only when show is true.
            if (show) {
                dialog.startLoading()
            }
        }
    }

    /**
     * Posting to diyContainer makes RefreshTask run on the main thread after the current work is
     * done, rather than inside it.
     */
    fun scheduleRefresh(invalidate: Boolean) {
        binding.diyContainer.post(
            RefreshTask(this, invalidate, 7)
        )
    }

    /**
     * An empty path is ignored. When data is not ready, the path goes into a content slot: the
     * slots are disabled, a refresh is posted, and the matching mode entry gets the path and is
     * selected.
     */
    fun applyImagePath(path: String) {
        if (path.isEmpty()) return

        if (!isDataReady) {
            val model = liveWallpaperModel
            // A null model gives slot index 0; if no mode entry has that index, nothing is
            // selected.
            val index = model?.addContentDiyPreMap(path) ?: 0
            setItemsState(2)
            scheduleRefresh(true)
            val idx = modeList.indexOfFirst { it.index == index }
            if (idx != -1) {
                modeList[idx].img = path
                selectModeItem(idx)
            }
        } else {
            // When data is ready, the slots are set back to mode 0 and the path is handed to a
            // task posted on the root view.
            setItemsState(0)
            binding.root.post(
                net.pubnative.lite.sdk.views.endcard.b_2(
                    11,
                    this@DiyWallpaperActivity,
                    path
                )
            )
        }
    }


}
