/*
 * Shows adManager's interstitial on activity when invoked, creating a new InterstitialCallback
 * from the stored values for each show.
 */
package app.ads

import android.app.Activity
import app.functions.ControllerAction
import app.mediation.AdMediation

class InterstitialShowTask(
    val activity: Activity,
    val adManager: AdMediation,
    val adId: String?,
    val from: String,
    val cooldownEnabled: Boolean,
    val listener: AdFinishedListener?
) : ControllerAction {

    override operator fun invoke() {
        val delegate = InterstitialCallback(listener, activity, adId, from, cooldownEnabled)
        adManager.interstitialAd.show(activity, delegate)
    }
}
