/*
 * Handles Singular link resolutions for the start activity. Each result is logged when debugging,
 * deferred ones are also stored through DeepLinkManager, and each goes to handleDeepLink with the
 * label "S" and SwitchFunction case 10. When an ad finishes, it calls navigateNext.
 */
package app.ui2

import android.net.Uri
import android.util.Log
import app.ads.AdFinishedListener
import app.ads.DeepLinkManager
import com.singular.sdk.SingularLinkHandler
import com.singular.sdk.SingularLinkParams
import com.prisanex.app.activity.StartActivity
import debug.DebugFlags
import app.eldania.SwitchFunction

class StartDeeplinkHandler(val activity: StartActivity) : SingularLinkHandler,
    AdFinishedListener {

    override fun onResolved(params: SingularLinkParams) {
        val deeplink = params.deeplink
        val passthrough = params.passthrough
        val isDeferred = params.isDeferred
        val deeplinkInfo =
            "initSingular deeplink=" + deeplink + " passthrough=" + passthrough + " isDeferred=" + isDeferred
        if (DebugFlags.enabled) {
            Log.d("Singular", deeplinkInfo)
        }

        if (isDeferred) {
            // The !! throws NullPointerException if a deferred result carries a null deeplink.
            DeepLinkManager.deferDeepLink(activity, Uri.parse(deeplink!!))
        }
        activity.handleDeepLink(
            deeplink, "S", SwitchFunction(
                activity, 10
            )
        )
    }

    override fun onAdFinished() {
        activity.navigateNext()
    }

}
