package callbacks

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.WallpaperApplication
import functions.SuspendFunction

/**
 * Channel callbacks of the start screen's link handling, by kind. Kind 22: a channel from the
 * deferred "deeplink" preference; records the network as a user property and logs
 * CHANNEL_deeplink with the channel ("c") and network ("n"), as the Singular path does.
 */
class DeeplinkCallback(private val kind: Int) : SuspendFunction {
    override fun invoke(first: Any?, second: Any?): Any? {
        val channel = first as String
        val network = second as String
        val context = WallpaperApplication.appContext ?: return Unit
        val firebase = FirebaseAnalytics.getInstance(context)
        firebase.a.zzb("deeplink_network", network)
        val bundle = Bundle()
        bundle.putString("c", channel)
        bundle.putString("n", network)
        firebase.a.zza("CHANNEL_deeplink", bundle)
        return Unit
    }
}
