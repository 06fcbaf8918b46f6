/*
 * Records an install channel. Only when setInstallChannel reports success does it log the channel
 * to Firebase Analytics, pass channel and conf to the message callback, and copy broadcastChannel
 * into three string preferences.
 */
package app.ui2

import android.content.Context
import app.ads.AdShowHelper
import app.referrer.setInstallChannel
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.activity.StartActivity

suspend fun startChannelTaskList(
    activity: StartActivity,
    channel: String,
    channelKey: String,
    message: (String, String) -> Unit,
    conf: String,
    broadcastChannel: String?
) {
    val context: Context = activity
    val context2 = context.getApplicationContext()
    if (setInstallChannel(context2, channel, channelKey)) {
        FirebaseAnalytics.getInstance(context).a.zzb("channel", channel)
        message.invoke(channel, conf)

        // A null broadcastChannel leaves all three preferences unchanged, while the logging and
        // callback still run.
        if (broadcastChannel != null) {
            AdShowHelper.putStringPref(context, "prefDefaultTaskListKey", broadcastChannel)
            AdShowHelper.putStringPref(context, "fb_list_key", broadcastChannel)
            AdShowHelper.putStringPref(
                context, "prefDisposableDefaultTaskListKey",
                broadcastChannel
            )
        }
    }
}
