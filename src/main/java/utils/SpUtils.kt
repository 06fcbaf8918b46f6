package utils

import android.app.Activity
import android.content.Context
import ads.AdCallback
import mediation.AdMediation

/** Small helpers of the coins screen: int values in the app's preferences, and a plain interstitial. */
object SpUtils {
    private const val PREFS = "ad_mediation_prefs"

    /** The stored int of key, 0 when none is stored. */
    @JvmStatic
    fun getIntPref(context: Context, key: String): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0)

    @JvmStatic
    fun putIntPref(context: Context, value: Int, key: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    /** Shows the loaded interstitial with callback; from names the place for the ad's reports. */
    @JvmStatic
    fun showInterstitialAdSimple(activity: Activity, from: String?, callback: AdCallback) {
        AdMediation.get(activity).interstitialManager.show(activity, callback)
    }
}
