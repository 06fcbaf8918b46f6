/*
 * Routes a click on a browse card to one of three outcomes: opening the promoted app, unlocking
 * the item with an ad, or showing an interstitial ad. Locked items go through requireUnlock. When
 * the ad mediation is ready it shows a rewarded ad, and otherwise it shows a progress dialog that
 * holds a PendingAction. An AdFinishedHandler's mode number carries which screen to open later.
 * When showLoading() is true, opening a detail screen sets returnedFromDetail, and the next
 * onResume shows a back_to_list interstitial and clears the flag.
 */
package app.wallpaper.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ads.AdListenerAdapter
import app.ads.AdShowHelper
import app.analytics.Analytics
import app.control.KitPreviewDialogFragment
import app.control.ProgressDialogFragment
import app.mediation.AdManager
import app.misc.ActionDispatcher
import app.source.CategoryViewModelFactory
import app.source.JobShape
import com.facebook.applinks.a_2
import app.pending.PendingAction
import app.reward.RewardAdUnlockStatusEntity
import app.wallpaper.live.LiveWallpaperManager
import billing.BillingManager
import com.prisanex.app.R
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.activity.WallpaperPreviewActivity
import com.prisanex.app.model.SourceBrief
import content.type.ContentType

abstract class BaseBrowseFragment : Fragment() {

    /**
     * Set only in onCreate while an activity is attached. Reading it before then, such as through
     * applyUnlockTask, throws because it is lateinit.
     */
    lateinit var model: JobShape

    /** When set, wallpapers open in the preview screen for a result. */
    var previewForResult: Boolean = false

    /** Set after opening a detail screen; returning to the list then shows an interstitial. */
    var returnedFromDetail: Boolean = false

    /**
     * Gates the return interstitial: the detail openers set returnedFromDetail only when this is
     * true, and onResume checks it again.
     */
    abstract fun showLoading(): Boolean

    /**
     * Receives the list position of an item once its unlock has completed (see applyUnlockTask).
     */
    abstract fun onDownloadProgress(progress: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity attached, the method returns early and model stays uninitialised.
        val activity = activity ?: return
        // The unlock step's view model, kept in this fragment's store.
        model = a_2(viewModelStore, CategoryViewModelFactory(activity.application, 4), defaultViewModelCreationExtras)
            .U(JobShape::class, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + JobShape::class.qualifiedName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return
        LiveWallpaperManager.handleResult(activity, requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared on every resume while attached, so the interstitial shows at most
        // once per return. A resume where showLoading() is false still drops the flag.
        activity?.let { activity ->
            if (showLoading() && returnedFromDetail) {
                val dispatcher = ActionDispatcher(10)
                AdShowHelper.showInterstitialAd(dispatcher, activity, "back_to_list", "back_to_list", true)
            }
            returnedFromDetail = false
        }
    }

    /**
     * If the rewarded-ad mediation is ready, the reward flow starts at once. Otherwise an item
     * with a non-null key gets a cancelable progress dialog holding a PendingAction with these
     * same arguments, and an item with a null key does nothing.
     */
    fun requireUnlock(
        brief: SourceBrief,
        position: Int,
        listener: AdFinishedHandler,
    ) {
        val host = activity ?: return
        val manager = AdManager.getInstance(host.applicationContext)
        if (manager.mediation.isReady()) {
            showRewardDialog(brief, position, listener)
        } else if (activity == null || brief.key == null) {
                return
        } else {
            val pending = PendingAction(this, brief, position, listener)

            ProgressDialogFragment().apply {
                isCancelable = true

                pendingRequest = pending
            }.show(childFragmentManager, "showUnlockDialog")
        }
    }

    /**
     * Logs A_AdReward_ShouldShow with from set to unlock_dialog before asking for the ad. The
     * DownloadCallback, wrapped in an AdListenerAdapter with the same from tag, carries the item,
     * position and handler into the unlock step.
     */
    fun showRewardDialog(
        wallpaper: SourceBrief,
        position: Int,
        listener: AdFinishedHandler,
    ) {
        val activity = activity ?: return
        val callback = DownloadCallback(this, wallpaper, position, listener, activity)

        val from = "unlock_dialog"
        Analytics.logEvent(Bundle().apply { putString("from", from) }, "A_AdReward_ShouldShow")
        AdManager.getInstance(activity).mediation.showRewardedAd(
            activity,
            AdListenerAdapter(0, callback, from)
        )
    }

    /**
     * DIY live wallpapers always open DiyWallpaperActivity, ignoring both previewForResult and
     * showOnLockScreen. In preview mode the host activity starts the preview for result with
     * request 101, so the result goes to the activity and returnedFromDetail is not set. Otherwise
     * WallpaperActivity gets showOnLockScreen as EXTRA_STILL.
     */
    fun openWallpaper(wallpaper: SourceBrief, showOnLockScreen: Boolean): Unit {
        val host = activity ?: return

        if (wallpaper.sourceType == ContentType.DIY_LIVE_WALLPAPER.type) {
            val intent = Intent(host, DiyWallpaperActivity::class.java).apply {
                putExtra("EXTRA_DIY_WALLPAPER", wallpaper)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            if (showLoading()) returnedFromDetail = true
            return
        }

        if (previewForResult) {
            val intent = Intent(host, WallpaperPreviewActivity::class.java).apply {
                putExtra("EXTRA_WALLPAPER", wallpaper)
            }
            host.startActivityForResult(intent, 101)

            return
        }

        val intent = Intent(host, WallpaperActivity::class.java).apply {
            putExtra("EXTRA_WALLPAPER", wallpaper)
            putExtra("EXTRA_STILL", showOnLockScreen)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        if (showLoading()) returnedFromDetail = true
    }

    /**
     * Uses the same returnedFromDetail rule as openWallpaper, so coming back from the control
     * screen can also trigger the return interstitial.
     */
    fun openControlDownload(brief: SourceBrief) {
        val activity = activity ?: return
        val intent = Intent(activity, ControlDownloadActivity::class.java).apply {
            putExtra("EXTRA_CONTROL", brief)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        if (showLoading()) returnedFromDetail = true
    }

    /**
     * Themes and widgets look up their promoted package in the traffic-redirection config. If that
     * package is not installed, a non-cancelable preview dialog is shown and a click event is
     * logged. If it is installed, the app is launched. Wallpaper and control cards go either to
     * requireUnlock or to an interstitial, and other content types are ignored.
     */
    fun handleCardClick(
        activity: Activity,
        item: SourceBrief,
        type: ContentType,
        position: Int,
    ) {
        when (type) {
            ContentType.THEME,
            ContentType.WIDGET -> {
                // Redirect to the promoted app when it is not installed yet
                val shouldRedirect = if (type != ContentType.WIDGET && type != ContentType.THEME) {
                    false
                } else {
                    val redirection = AdShowHelper.getInstance().getTrafficRedirection(false)
                    val packageName = when (type) {
                        ContentType.THEME -> redirection.theme
                        ContentType.WIDGET -> redirection.widget
                        else -> ""
                    }
                    // Any exception from the package lookup leaves installed false, and that leads
                    // to the redirect dialog.
                    var installed = false
                    try {
                        activity.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                        installed = true
                    } catch (e: Exception) {
                    }
                    !installed
                }
                if (shouldRedirect) {
                    val imageUrl = item.previewLong
                    val dialog = KitPreviewDialogFragment()
                    dialog.isCancelable = false
                    dialog.type = type
                    dialog.imageUrl = imageUrl
                    dialog.show(childFragmentManager, "traffic_redirection")
                    val eventName = when (type) {
                        ContentType.THEME -> "A_TR_Theme_onClick"
                        ContentType.WIDGET -> "A_TR_Widget_onClick"
                        else -> ""
                    }
                    Analytics.logEvent(eventName)
                } else {
                    val redirection = AdShowHelper.getInstance().getTrafficRedirection(false)
                    val packageName = when (type) {
                        ContentType.THEME -> redirection.theme
                        ContentType.WIDGET -> redirection.widget
                        else -> ""
                    }
                    // A blank package name makes the click do nothing. A missing launch intent, or
                    // a launch that throws, shows the open-failed toast.
                    if (!packageName.isBlank()) {
                        try {
                            val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
                            if (launchIntent != null) {
                                startActivity(launchIntent)
                            } else {
                                Toast.makeText(activity, R.string.app_open_failed, Toast.LENGTH_LONG).show()
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Toast.makeText(activity, R.string.app_open_failed, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            ContentType.STILL_WALLPAPER -> {
                // In preview mode, still wallpapers skip both the lock check and the interstitial
                // and open directly.
                if (previewForResult) {
                    openWallpaper(item, true)
                    return
                }
                // An item is blocked only when it is ad-locked and the user is not premium. Modes
                // come in pairs: even for the unlock route (0 still, 2 live, 4 control) and odd
                // for the interstitial route (1, 3, 5).
                val isblocked = item.isAdLocked && !BillingManager.isPremium
                if (isblocked) {
                    requireUnlock(item, position, AdFinishedHandler(this, item, 0))
                } else {
                    AdShowHelper.showInterstitialAd(
                        AdFinishedHandler(this, item, 1),
                        activity, "ad_item_click", "wallpaper_card", true
                    )
                }
            }
            ContentType.LIVE_WALLPAPER -> {
                val isblocked = item.isAdLocked && !BillingManager.isPremium
                if (isblocked) {
                    requireUnlock(item, position, AdFinishedHandler(this, item, 2))
                } else {
                    AdShowHelper.showInterstitialAd(
                        AdFinishedHandler(this, item, 3),
                        activity, "ad_item_click", "live_card", true
                    )
                }
            }
            ContentType.CONTROL -> {
                val isblocked = item.isAdLocked && !BillingManager.isPremium
                if (isblocked) {
                    requireUnlock(item, position, AdFinishedHandler(this, item, 4))
                } else {
                    AdShowHelper.showInterstitialAd(
                        AdFinishedHandler(this, item, 5),
                        activity, "ad_item_click", "control_card", true
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Sets isAdLocked in place on each item. The start value is whether isFree equals 1, and the
     * first entity with an equal key overrides it. Example: an item with isFree 1 and a matching
     * entity with isLocked false ends unlocked, while with no match it stays locked. A null or
     * empty source returns at once. Each item scans all entities, so the cost is items times
     * entities.
     */
    fun applyAdLockStates(
        source: List<SourceBrief>?,
        entities: List<RewardAdUnlockStatusEntity>
    ) {
        if (source.isNullOrEmpty()) return
        for (item in source) {
            val free = item.isFree
            var locked = free == 1
            for (entity in entities) {
                if (entity.key == item.key) {
                    locked = entity.isLocked
                    break
                }
            }
            item.isAdLocked = locked
        }
    }
}
