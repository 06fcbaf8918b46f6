/*
 * Helpers for the install-referrer flow: one closes an InstallReferrerClient without letting
 * errors escape, the other stores an install channel in preferences and logs an analytics event.
 * setInstallChannel returns true only when it writes the channel.
 */
package app.referrer

import android.content.Context
import app.ads.AdShowHelper
import app.analytics.Analytics
import com.android.installreferrer.api.InstallReferrerClient

fun endConnectionSafely(client: InstallReferrerClient) {
    try {
        client.endConnection()
    } catch (e: Throwable) {
        // Errors are only printed, so callers such as a finally block never get an exception from
        // closing.
        e.printStackTrace()
    }
}

// A stored channel is only replaced by a non-organic, non-unknown one, and only if it was Organic or UnKnown.
fun setInstallChannel(context: Context, channel: String, prefix: String): Boolean {
    if (AdShowHelper.getPrefs(context).contains("pref_install_channel")) {
        // When a channel is already stored, Organic and UnKnown never overwrite it, so only the
        // first call with either value can be written.
        if (channel == InstallChannel.Organic.channel() || channel == InstallChannel.UnKnown.channel()) {
            return false
        }
        // A missing value reads as an empty string.
        val oldChannel = AdShowHelper.getPrefs(context).getString("pref_install_channel", "")
        if (oldChannel == channel ||
            oldChannel != InstallChannel.Organic.channel() && oldChannel != InstallChannel.UnKnown.channel()
        ) {
            return false
        }
    }
    AdShowHelper.putStringPref(context, "pref_install_channel", channel)
    // The event name joins the prefix and the channel: prefix "R" with channel "abc" gives
    // "Singular_C_R_abc".
    Analytics.logEvent("Singular_C_${prefix}_${channel}")
    return true
}
