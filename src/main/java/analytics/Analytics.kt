package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.WallpaperApplication
import debug.DebugFlags

/**
 * The app's one event logger. The other spellings the code uses (analytics.EventLogger,
 * analytics.AnalyticsLogger, app.analytics.Analytics, app.ads.Analytics ...) are aliases of it.
 * Events go to Firebase Analytics; the ad counters below are kept in "ad_mediation_prefs".
 */
object Analytics {

    /** A negative value means "not loaded from prefs yet" (see AppInitializer). */
    @JvmField
    var rewardGetCount: Int = -1

    @JvmField
    var rewardShowCount: Int = -1

    @JvmField
    var interShowCount: Int = -1

    private fun context(): Context? = WallpaperApplication.appContext

    @JvmStatic
    fun logEvent(name: String) = logEvent(null, name)

    @JvmStatic
    fun logEvent(params: Bundle?, name: String) {
        if (DebugFlags.enabled) Log.d("Analytics", "$name $params")
        val context = context() ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    @JvmStatic
    fun logEventWithParams(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logBundle(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logEventFromBundle(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logBundleEvent(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun log(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logWithParams(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logNamedEvent(name: String) = logEvent(null, name)

    @JvmStatic
    fun track(name: String) = logEvent(null, name)

    /**
     * Counts an ad event, stores the new count under the event's preference key and logs the
     * event with the count.
     */
    @JvmStatic
    fun trackEvent(event: AnalyticsEvent) {
        val count = when (event) {
            AnalyticsEvent.AdRewardGet -> {
                rewardGetCount = maxOf(rewardGetCount, 0) + 1; rewardGetCount
            }
            AnalyticsEvent.AdRewardShow -> {
                rewardShowCount = maxOf(rewardShowCount, 0) + 1; rewardShowCount
            }
            AnalyticsEvent.AdInterShow -> {
                interShowCount = maxOf(interShowCount, 0) + 1; interShowCount
            }
            AnalyticsEvent.TokenIab -> 0
        }
        val key = event.prefKey
        val context = context()
        if (key != null && context != null) {
            context.getSharedPreferences("ad_mediation_prefs", 0).edit().putInt(key, count).apply()
        }
        val bundle = Bundle()
        bundle.putInt("count", count)
        logEvent(bundle, event.tokenName())
    }
}
