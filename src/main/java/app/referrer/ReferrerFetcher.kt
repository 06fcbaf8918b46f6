/*
 * Reads the install referrer string, then switches to the main dispatcher for all preference and
 * analytics work. First it records the channel, then it stores and logs the raw referrer, and last
 * it parses the UTM parameters. A traffic-redirection referrer also sets the static state on
 * WallpaperApplication. The client is closed in every case, and parsing yields null for any
 * malformed pair.
 */
package app.referrer

import android.content.Context
import android.os.Build
import android.os.Bundle
import app.analytics.Analytics
import app.crash.CrashReporter
import app.prefs.PrefsHelper
import com.android.installreferrer.api.InstallReferrerClient
import com.prisanex.app.WallpaperApplication
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the install referrer, records the install channel and UTM parameters, then closes the client.
suspend fun fetchReferrer(client: InstallReferrerClient, application: WallpaperApplication) {
    try {
        // This call runs on the caller's dispatcher before the switch to Main. Any exception it
        // throws skips to the catch block.
        val iReferrer = client.installReferrer
        withContext(Dispatchers.Main) {
            // Only Organic or UnKnown is passed here, so setInstallChannel writes only when no
            // channel is stored yet.
            if (iReferrer.installReferrer.contains("organic", true)) {
                setInstallChannel(application, InstallChannel.Organic.channel(), "R")
            } else {
                setInstallChannel(application, InstallChannel.UnKnown.channel(), "R")
            }

            val rawReferrer = iReferrer.installReferrer
            // Both branches write the same key in the same "ad_mediation_prefs" file. From Android
            // O onward the write goes through apply, which does not block.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putString("ad_mediation_prefs", "PREF_RAW_REFERRER", rawReferrer)
            } else {
                application.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                    .edit().putString("PREF_RAW_REFERRER", rawReferrer).apply()
            }

            val bundle = Bundle()
            bundle.putString("key", iReferrer.installReferrer)
            Analytics.logBundle(bundle, "RAW_REFERRER")

            // A null result skips all UTM logging and the redirection handling.
            val referrer = iReferrer.installReferrer.parseReferrer()
            if (referrer != null) {
                // A missing key becomes the literal string "null", so the event is still logged.
                val source = referrer["utm_source"] ?: "null"
                val medium = referrer["utm_medium"] ?: "null"
                val bundle = Bundle()
                bundle.putString("key", source)
                bundle.putString("type", medium)
                Analytics.logBundle(bundle, "RAW_S_M")
                val content = referrer["utm_content"] ?: "null"

                val refer = iReferrer.installReferrer
                if (refer.contains("traffic_redirection", true)) {
                    // utm_content "3" sets pendingState to 3. A value such as "-1" or "abc" leaves
                    // both static fields unchanged.
                    val state = content.toIntOrNull()
                    if (state != null && state >= 0) {
                        WallpaperApplication.initialized = true
                        WallpaperApplication.pendingState = state
                    }
                    // Any other source, including "null", maps to the ThemeKit event.
                    val event = when (source) {
                        "ThemeKit Lite" -> "A_TR_ThemeKitLite_Success"
                        "WidgetKit" -> "A_TR_WidgetKit_Success"
                        else -> "A_TR_ThemeKit_Success"
                    }
                    Analytics.logEvent(event)
                }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        // This runs after success or failure, so the connection is always ended.
        endConnectionSafely(client)
    }
}

// Splits a query-style referrer into URL-decoded key/value pairs; null when a pair cannot be parsed.
private fun String.parseReferrer(): Map<String, String>? {
    val params = LinkedHashMap<String, String>()
    try {
        for (pair in split("&").toTypedArray()) {
            val index = pair.indexOf('=')
            // Rejects a pair with no '=', an empty key or an empty value. For example, "a=" has
            // index 1, which equals length−1. One bad pair voids the whole map, and an empty
            // referrer also gives null.
            if (index <= 0 || index >= pair.length - 1) {
                return null
            }
            val key = URLDecoder.decode(pair.substring(0, index), "UTF-8")
            // A duplicate key overwrites the earlier value but keeps its first insertion position.
            params[key] = URLDecoder.decode(pair.substring(index + 1), "UTF-8")
        }
    } catch (e: Exception) {
        // Reached when URLDecoder rejects a malformed percent sequence.
        CrashReporter.getInstance().recordException(e)
        e.printStackTrace()
        return null
    }
    return params
}
