/*
 * Runs one startup pass for the application. It restores ad counters from the "ad_mediation_prefs"
 * file, records the install time on first launch, and hands the days since install, as a string
 * labelled "user_day", to the FirebaseAnalytics instance. It then raises the stored version code,
 * starts FetchManager, copies an ad badge setting, fills any still-empty media directory paths
 * under app-specific storage, reloads two debug flags and sets the control center theme. Most of
 * the state it touches lives in shared singletons, so the guards on negative counters and empty
 * paths keep values that are already set from being overwritten.
 */
package app.init

import app.download.CenterControllerConfig
import app.download.FetchManager
import app.download.MediaStorage

import app.ads.AdShowHelper
import app.ads.Analytics
import app.ads.ShareHelper

import app.ads.AdManagerCompanion
import debug.DebugFlags
import app.centercontrol.ThemeConfig
import utils.DateUtils

import app.prefs.PrefsHelper

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.model.AdBadgeController

import kotlinx.coroutines.CoroutineScope

import java.io.File

suspend fun CoroutineScope.initializeApp(application: WallpaperApplication) {
    val context: Context = application

    // A negative counter is taken as not yet loaded and is filled from prefs, with 0 as the
    // default. Once it is non-negative it is never read again here, so in-memory counts survive
    // repeated calls.
    if (Analytics.rewardGetCount < 0) {
        val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
        Analytics.rewardGetCount = prefs.getInt("PREF_KEY_AD_REWARD_GET_NUM", 0)
    }
    if (Analytics.rewardShowCount < 0) {
        val prefs: SharedPreferences =
            context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
        Analytics.rewardShowCount = prefs.getInt("PREF_KEY_AD_REWARD_SHOW_NUM", 0)
    }
    if (Analytics.interShowCount < 0) {
        val prefs: SharedPreferences =
            context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
        Analytics.interShowCount = prefs.getInt("PREF_KEY_AD_INTER_SHOW_NUM", 0)
    }

    // Only the first launch stamps installTime. Both branches pass the same millisecond value with
    // the key "app_install_time": below API 26 through PrefsHelper, and on newer versions with an
    // asynchronous apply().
    if (WallpaperApplication.isFirstLaunch) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        WallpaperApplication.installTime = currentTimeMillis
        if (Build.VERSION.SDK_INT < 26) {
            val prefs: SharedPreferences = PrefsHelper.getPrefs("ad_mediation_prefs")
            PrefsHelper.putLong("app_install_time", currentTimeMillis, prefs)
        } else {
            val prefs: SharedPreferences =
                context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
            prefs.edit().putLong("app_install_time", currentTimeMillis).apply()
        }
    }

    val instance: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    val currentTimeMillis2: Long = System.currentTimeMillis()
    val installTime: Long = DateUtils.getInstallTime()
    // Counts whole days by dividing elapsed milliseconds by 86,400,000 with integer division, so
    // 1.5 days (129,600,000 ms) gives 1, and any gap under a day, even a small negative one, gives
    // 0.
    val daysSinceInstall: Int = ((currentTimeMillis2 - installTime) / 86400000L).toInt()
    val daysStr: String = daysSinceInstall.toString()
    instance.a.zzb("user_day", daysStr)

    val currentTimeMillis3: Long = System.currentTimeMillis()
    if (currentTimeMillis3 - com.facebook.appevents.g_2.L(DateUtils.getInstallTime()) > 0) {
        System.currentTimeMillis()
    } else {
        com.facebook.appevents.g_2.L(System.currentTimeMillis())
    }

    // The stored version code is only raised to 41 and never lowered, so a higher stored value is
    // kept.
    if (41 > AdShowHelper.getIntPref(context, "app_version_code")) {
        AdShowHelper.putIntPref(context, 41, "app_version_code")
    }

    val currentTimeMillis4: Long = System.currentTimeMillis()
    val laterInstallTime: Long = DateUtils.getInstallTime()
    (currentTimeMillis4 - laterInstallTime) / 86400000L
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
    prefs.contains("prefEventReport")
    FetchManager.initialize(context)

    val config = AdShowHelper.getConfigInstance()
    val controller: AdBadgeController = config.getAdBadgeController()

    AdManagerCompanion.mediumBtnBottom = controller.mediumBtnBottom

    // getExternalFilesDir returns null when shared storage is unavailable, and then internal
    // filesDir becomes the base for every directory below.
    var externalFilesDir: File? = context.getExternalFilesDir(null)
    if (externalFilesDir == null) {
        externalFilesDir = context.filesDir
    }

    // Each of the ten paths is resolved from its folder name and the base directory only while it
    // is empty, so a path set earlier, by a previous call or elsewhere, is kept.
    if (MediaStorage.wallpaperDirPath.length == 0) {
        MediaStorage.wallpaperDirPath = MediaStorage.resolveDir(context, "wallpaper", externalFilesDir)
    }
    if (MediaStorage.themeDirPath.length == 0) {
        MediaStorage.themeDirPath = MediaStorage.resolveDir(context, "theme", externalFilesDir)
    }
    if (MediaStorage.iconDiyDirPath.length == 0) {
        MediaStorage.iconDiyDirPath = MediaStorage.resolveDir(context, "icon_diy", externalFilesDir)
    }
    if (MediaStorage.widgetDiyDirPath.length == 0) {
        MediaStorage.widgetDiyDirPath = MediaStorage.resolveDir(context, "widget_diy", externalFilesDir)
    }
    if (MediaStorage.liveDirPath.length == 0) {
        MediaStorage.liveDirPath = MediaStorage.resolveDir(context, "live", externalFilesDir)
    }
    if (MediaStorage.widgetDirPath.length == 0) {
        MediaStorage.widgetDirPath = MediaStorage.resolveDir(context, "widget", externalFilesDir)
    }
    if (MediaStorage.controlDirPath.length == 0) {
        MediaStorage.controlDirPath = MediaStorage.resolveDir(context, "control", externalFilesDir)
    }
    if (MediaStorage.aiDirPath.length == 0) {
        MediaStorage.aiDirPath = MediaStorage.resolveDir(context, "ai", externalFilesDir)
    }
    if (MediaStorage.diyRootDirPath.length == 0) {
        MediaStorage.diyRootDirPath = MediaStorage.resolveDir(context, "diy_live_wallpaper", externalFilesDir)
    }
    if (MediaStorage.reportDirPath.length == 0) {
        MediaStorage.reportDirPath = MediaStorage.resolveDir(context, "report", externalFilesDir)
    }

    DateUtils.initialize(context)
    // Unlike the directory paths, both flags are read again on every call, so they follow the
    // stored prefs.
    ShareHelper.showPageInfo = AdShowHelper.getBooleanPref(context, "PREF_KEY_SHOW_PAGE_INFO", false)
    DebugFlags.printLog = AdShowHelper.getBooleanPref(context, "PREF_KEY_PRINT_LOG", false)

    // The control center's look: notification icon, colours, typeface, warning and watermark images.
    ThemeConfig.current = CenterControllerConfig(
        R.drawable.ic_control_notification,
        W0.h_2.getColor(context, R.color.control_light),
        W0.h_2.getColor(context, R.color.control_text_normal),
        Y0.o_2.b(context, R.font.control_typeface),
        R.drawable.ic_control_warn,
        R.drawable.img_custom_enabled_btn
    )
}
