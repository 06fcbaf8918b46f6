/*
 * Handles the events of one interstitial show. On close or failure it notifies the
 * AdFinishedListener, and on close with cooldownEnabled it also stores the close time under
 * PREF_KEY_COOL_DOWN_DURATION in ad_mediation_prefs. On show it tracks analytics with the from tag
 * and, when adId is given, writes 0 under a key derived from it.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.callback.AdCallback
import app.logging.DebugLog
import app.prefs.PrefsCompat

class InterstitialCallback(
    val listener: AdFinishedListener?,
    val activity: Activity,
    val adId: String?,
    val from: String,
    val cooldownEnabled: Boolean
) : AdCallback() {

    override fun onAdClosed() {
        listener?.onAdFinished()

        if (cooldownEnabled) {
            // Remember when the interstitial was closed, for the cool-down
            val context: Context = activity
            val currentTimeMillis = System.currentTimeMillis()
            // Below API 26 the value goes through PrefsCompat, otherwise through the application
            // Context's SharedPreferences; both write the same key and value.
            if (Build.VERSION.SDK_INT < 26) {
                val preferences = PrefsCompat.getPreferences("ad_mediation_prefs")
                PrefsCompat.putValue("PREF_KEY_COOL_DOWN_DURATION", currentTimeMillis, preferences)
            } else {
                val sharedPreferences = context.applicationContext
                    .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                sharedPreferences.edit().putLong("PREF_KEY_COOL_DOWN_DURATION", currentTimeMillis).apply()
            }
        }
    }

    /**
     * A failed show counts as finished too, so a waiting caller continues whether the ad closes or
     * fails.
     */
    override fun onAdFailed(message: String?) {
        listener?.onAdFinished()
    }

    override fun onAdShown() {
        Analytics.trackEvent(AnalyticsEvent.AdInterShow)

        if (adId != null) {
            val context: Context = activity
            val message = "recordAdShown $adId"
            if (DebugLog.enabled) {
                Log.v("d", message)
            }
            val key = com.bumptech.glide.d_2.x(adId)
            // When d_2.x(adId) gives no key, nothing is stored.
            if (key != null) {
                if (Build.VERSION.SDK_INT < 26) {
                    val preferences = PrefsCompat.getPreferences("ad_mediation_prefs")
                    PrefsCompat.putValue(key, 0, preferences)
                } else {
                    val sharedPreferences = context.applicationContext
                        .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putInt(key, 0).apply()
                }
            }
        }

        val bundle = Bundle()
        bundle.putString("from", from)
        Analytics.logEvent(bundle, "A_AdInter_Show")
    }
}
