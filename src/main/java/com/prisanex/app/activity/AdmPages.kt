package com.prisanex.app.activity

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/**
 * The admin panel's sub-pages (AdmActivity starts each with a plain intent): text pages showing
 * what the app holds on this device.
 */
abstract class AdmTextPage : AppCompatActivity() {
    abstract fun pageText(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = javaClass.simpleName
        val text = TextView(this).apply {
            setPadding(32, 32, 32, 32)
            setTextIsSelectable(true)
            text = pageText()
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }

    fun prefsText(name: String): String =
        getSharedPreferences(name, Context.MODE_PRIVATE).all.toSortedMap()
            .entries.joinToString("\n") { "${it.key} = ${it.value}" }
}

/** Every stored setting of the app's main preferences file. */
class PreferenceListActivity : AdmTextPage() {
    override fun pageText(): String = prefsText("ad_mediation_prefs")
}

/** The app's package, version and install time. */
class App : AdmTextPage() {
    override fun pageText(): String {
        val info = packageManager.getPackageInfo(packageName, 0)
        return "package: $packageName\nversion: ${info.versionName} (${info.longVersionCode})\n" +
            "installed: ${info.firstInstallTime}\nupdated: ${info.lastUpdateTime}"
    }
}

/** The chosen app language (guide page 1) and the device's locale. */
class AddLanguage : AdmTextPage() {
    override fun pageText(): String =
        "app language: " + getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            .getString("LANGUAGE_SETTING", "") + "\ndevice locale: " + Locale.getDefault()
}

/** The install channel and referrer the attribution code stored. */
class AdjustList : AdmTextPage() {
    override fun pageText(): String {
        val prefs = getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        return "channel: " + prefs.getString("pref_install_channel", "") +
            "\nreferrer: " + prefs.getString("PREF_RAW_REFERRER", "")
    }
}

/** The deep link waiting in prefs (key "deeplink") and the push/notification counters. */
class AdmNotice : AdmTextPage() {
    override fun pageText(): String {
        val prefs = getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        return "deeplink: " + prefs.all["deeplink"] +
            "\nnotification requests: " + prefs.all["NOTIFICATION_PERMISSION_REQUEST_COUNT"]
    }
}

/** The live wallpaper's stored state (prefs "liveWallpaper"). */
class AdmPreviewActivity : AdmTextPage() {
    override fun pageText(): String = prefsText("liveWallpaper")
}

/** A bare web view page. */
class WebContentView : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this))
    }
}

/** Built lazily by AdmActivity and not read there; nothing is called on it. */
class DispatcherGuard
