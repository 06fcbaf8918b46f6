/*
 * Decides whether an interstitial ad may be shown and, if so, shows it, either at once or behind a
 * loading dialog while the ad loads. showInterstitialAd first checks premium status. For a named
 * placement it then checks a cooldown window and a per-placement skip counter, read from remote
 * config and the "ad_mediation_prefs" store, and any refusal calls the listener at once. An
 * approved request logs an analytics event and builds an InterstitialShowTask. It runs that task
 * directly when the mediation manager has an ad ready, and otherwise hands it to an AdWaitTimer
 * kept in DialogHolder with the dialog. The prefs store and the lazily created remote config
 * singleton are also exposed to other callers.
 */
package app.ads

import app.context.AppContextHolder
import app.dialog.AdWaitTimer
import app.dialog.DialogHolder
import app.dialog.WaitType
import app.debug.DebugFlags
import app.mediation.AdMediationManager
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import billing.BillingManager
import app.prefs.PrefsHelper
import app.locator.ServiceLocator
import app.remoteconfig.RemoteConfigService
import app.analytics.Analytics
import app.ui.SystemBarsHelper
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.math.abs

object AdShowHelper {

    /**
     * Passes a null placement and no cooldown, so only the premium check can stop the ad.
     */
    fun showInterstitialAdSimple(activity: FragmentActivity, from: String, listener: AdFinishedListener?) {
        showInterstitialAd(listener, activity, null, from, false)
    }

    fun showInterstitialAd(
        listener: AdFinishedListener?,
        activity: Activity,
        adUnit: String?,
        from: String,
        checkCoolDown: Boolean
    ) {
        // Premium users never see the ad.
        val isPremium = BillingManager.isPremium

        val shouldShow = if (isPremium) {
            false
        } else {

            // A null placement skips both the cooldown and the skip counting, so it is always
            // shown for non-premium users.
            if (adUnit == null) {
                true
            } else {
                val context = activity.applicationContext
                var canShow = true

                if (checkCoolDown) {
                    val coolDownDuration = getConfigInstance().getAdSwitch(false).userModel.adInter.cooldownDuration
                    val lastCoolDown = getPrefs(context).getLong("PREF_KEY_COOL_DOWN_DURATION", 0L)
                    val now = System.currentTimeMillis()

                    // cooldownDuration is in seconds: with 30 and a stored time 10 s ago, 10000 <
                    // 30000, so the ad is refused. abs makes a stored time in the future count as
                    // inside the window too.
                    if (abs(now - lastCoolDown) < coolDownDuration * 1000) {
                        canShow = false
                    }
                }

                if (canShow) {

                    // Each known placement reads its own interval from remote config; any other
                    // placement gets 1.
                    val interSkipCount = when (adUnit) {
                        "ad_set_btn" -> {
                            getConfigInstance().getAdSwitch(false).userModel.adInter.setBtnClick
                        }
                        "ad_splash" -> {
                            getConfigInstance().getAdSwitch(false).userModel.adInter.appOpen
                        }
                        "ad_item_click" -> {
                            getConfigInstance().getAdSwitch(false).userModel.adInter.listCardClick
                        }
                        "back_to_list" -> {
                            getConfigInstance().getAdSwitch(false).userModel.adInter.backToList
                        }
                        else -> 1
                    }

                    // An interval of 0 turns the placement off.
                    if (interSkipCount == 0) {
                        canShow = false
                        val msgResult = "needToShowAd $adUnit $canShow"
                        if (DebugFlags.DEBUG) {
                            Log.v("d", msgResult)
                        }
                    } else {

                        // A stored counter per placement is advanced until it reaches the configured interval
                        val skipKey = com.bumptech.glide.d_2.x(adUnit)
                        // Without a key the ad is shown and nothing is counted.
                        if (skipKey == null) {
                            canShow = true
                            val msgResult = "needToShowAd $adUnit $canShow"
                            if (DebugFlags.DEBUG) {
                                Log.v("d", msgResult)
                            }
                        } else {

                            val prefs = getPrefs(context)
                            // A placement with no stored count yet is shown, and this branch
                            // writes no count.
                            if (!prefs.contains(skipKey)) {
                                canShow = true
                                val msgResult = "needToShowAd $adUnit $canShow"
                                if (DebugFlags.DEBUG) {
                                    Log.v("d", msgResult)
                                }
                            } else {

                                // With interval 3 and a stored 1, newSkip is 2, which is saved and
                                // the ad is skipped; on the next call newSkip is 3, which reaches
                                // the interval, so the ad shows.
                                val currentSkip = getIntPref(context, skipKey)
                                val newSkip = currentSkip + 1

                                if (newSkip >= interSkipCount) {
                                    canShow = true
                                    val msgResult = "needToShowAd $adUnit $canShow"
                                    if (DebugFlags.DEBUG) {
                                        Log.v("d", msgResult)
                                    }
                                } else {
                                    putIntPref(context, newSkip, skipKey)
                                    canShow = false
                                    val msgResult = "needToShowAd $adUnit $canShow"
                                    if (DebugFlags.DEBUG) {
                                        Log.v("d", msgResult)
                                    }
                                }
                            }
                        }
                    }
                }

                canShow
            }
        }

        // Every refused path ends here, so the caller's flow goes on through onAdFinished without
        // an ad.
        if (!shouldShow) {
            listener?.onAdFinished()
            return
        }

        val params = Bundle().apply {
            putString("from", from)
        }
        Analytics.logEvent(params, "A_AdInter_ShouldShow")

        val adMediationManager = AdMediationManager.getInstance(activity.applicationContext)
        val taskCore = InterstitialShowTask(activity, adMediationManager, adUnit, from, checkCoolDown, listener)

        // A loaded ad is shown at once, with no dialog.
        if (adMediationManager.adInterManager.isInterstitialAdReady()) {
            taskCore.invoke()
        } else {

            // othersLoadingTimeout is in seconds, so 5 gives a 5000 ms wait for AdWaitTimer.
            val lockDuration = getConfigInstance().getAdSwitch(false).userModel.adInter.othersLoadingTimeout * 1000L

            // DialogHolder is cleared before it is given the new dialog and timer.
            DialogHolder.clear()

            // A finishing or destroyed activity can't host a dialog, so in that case no dialog or
            // timer is started.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dia_layout_loading_ad, null, false)
                val imageView = dialogView.findViewById<ImageView>(R.id.iv_loading)

                // The animated loading image comes from the app's assets and is loaded through
                // Glide with the application context.
                com.bumptech.glide.Glide.with(activity.applicationContext)
                    .load("file:///android_asset/progress_loading.webp")
                    .into(imageView)

                val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
                    setContentView(dialogView)
                    // Not cancelable, so the back key can't close the dialog while the wait runs.
                    setCancelable(false)

                    window?.apply {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                        setWindowAnimations(0)

                        // A fullscreen, edge-to-edge window lets the transparent dialog cover the
                        // whole screen, system bar areas included.
                        addFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        statusBarColor = Color.TRANSPARENT
                        navigationBarColor = Color.TRANSPARENT

                        // layoutInDisplayCutoutMode exists from API 28; the attributes are read,
                        // changed and set back so the window applies the change.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val layoutParams = attributes
                            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                            attributes = layoutParams
                        }

                        SystemBarsHelper.setDecorFitsSystemWindows(this, false)
                    }
                }

                dialog.show()

                // Held weakly, so DialogHolder doesn't keep the dialog, and through it the
                // activity, alive.
                DialogHolder.dialogWeakReference = WeakReference(dialog)

                val ad_waitor = AdWaitTimer(lockDuration, activity, WaitType.INTER, taskCore)
                ad_waitor.start()
                DialogHolder.waiter = ad_waitor
            }
        }
    }

    /**
     * Always goes through the application context, so any Context gives the same store.
     */
    fun getPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
    }

    fun getIntPref(context: Context, key: String): Int {
        return getPrefs(context).getInt(key, 0)
    }

    /**
     * From API 26 this writes straight to the store with apply(); older versions go through
     * PrefsHelper with the same file name.
     */
    fun putIntPref(context: Context, value: Int, key: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getPrefs(context).edit().putInt(key, value).apply()
        } else {
            PrefsHelper.putInt(key, value, PrefsHelper.getPreferences("ad_mediation_prefs"))
        }
    }

    /**
     * Same version split as putIntPref.
     */
    fun putStringPref(context: Context, key: String, value: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getPrefs(context).edit().putString(key, value).apply()
        } else {
            PrefsHelper.putString("ad_mediation_prefs", key, value)
        }
    }

    fun getBooleanPref(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getPrefs(context).getBoolean(key, defaultValue)
    }

    fun putBooleanPref(context: Context, key: String, value: Boolean) {
        getPrefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInstance(): RemoteConfigManager = getConfigInstance()

    fun getConfigInstance(): RemoteConfigManager {
        // One instance for all threads: its construction fetches, and a second one made meanwhile
        // would hold other values.
        synchronized(RemoteConfigManager.lock) {
            if (RemoteConfigManager.instance == null) {
                RemoteConfigManager.instance = RemoteConfigManager()
                // The RemoteConfigService is set only when the manager is first created.
                ServiceLocator.service = RemoteConfigService(4)
            }
        }
        return RemoteConfigManager.instance!!
    }

    /**
     * Prefers the held context and falls back to the application's; the !! throws if both are
     * missing.
     */
    fun resolveContext(): Context {
        return AppContextHolder.contextRef?.get() ?: WallpaperApplication.appContext!!
    }
}
