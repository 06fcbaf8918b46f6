/*
 * For kind 10, logs a channel and network pair to Firebase Analytics for StartActivity. Any other
 * kind throws IllegalArgumentException naming the kind.
 */
package app.eldania

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisanex.app.activity.StartActivity
import functions.SuspendFunction

class SwitchFunction(
    private val target: Any?,
    private val kind: Int,
) : SuspendFunction {

    /**
     * Each branch casts its arguments without checking them, and yields Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            10 -> {
                val p1 = first as String
                val p2 = second as String
                val act = target as StartActivity
                val firebase = FirebaseAnalytics.getInstance(act)
                // The network value is passed to zzb under the key singular_network. Both values
                // then go into a CHANNEL_singular event, with the channel under key c and the
                // network under key n.
                firebase.a.zzb("singular_network", p2)
                val firebase2 = FirebaseAnalytics.getInstance(act)
                val bundle = Bundle()
                bundle.putString("c", p1)
                bundle.putString("n", p2)
                firebase2.a.zza("CHANNEL_singular", bundle)
                Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
