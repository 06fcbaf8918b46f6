/*
 * Watches a SharedPreferences file. Any change is logged when DebugFlags is enabled, but only a
 * change to the "deeplink" key is acted on. That value is read, deferred through DeepLinkManager,
 * and handed to the start activity's handleDeepLink with the label "G".
 */
package app.ui2

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import app.ads.DeepLinkManager
import callbacks.DeeplinkCallback
import com.prisanex.app.activity.StartActivity
import debug.DebugFlags

class DeeplinkPreferenceListener(val activity: StartActivity) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?,
    ) {
        if (DebugFlags.enabled) {
            Log.d("DEEPLINK_LISTENER", "Deep link changed")
        }

        if ("deeplink" == key) {
            val deeplink = sharedPreferences.getString(key, null as String?)
            val message = "Deep link retrieved: $deeplink"
            if (DebugFlags.enabled) {
                Log.d("DEEPLINK_LISTENER", message)
            }

            // A removed or absent value reaches both calls as null.
            val deeplinkUri = if (deeplink != null) Uri.parse(deeplink) else null
            DeepLinkManager.deferDeepLink(activity, deeplinkUri)
            activity.handleDeepLink(deeplink, "G", DeeplinkCallback(22))
        }
    }
}
