package com.google.ads.mediation.applovin

import app.ads.AdFinishedListener
import app.eldania.UnlockTask
import com.prisanex.app.activity.ControlActivity

/**
 * The app's interstitial-finished callbacks under the minified name its code uses, chosen by
 * [kind]: 22 = ControlActivity's unlock after the interstitial (the unlock button comes back, then
 * the UnlockTask runs), as the rewarded path does through AdListenerAdapter kind 4.
 */
class n_2(private val kind: Int, private val task: Any?, private val target: Any?) : AdFinishedListener {
    override fun onAdFinished() {
        when (kind) {
            22 -> {
                (target as ControlActivity).binding.unlockButton.isEnabled = true
                (task as UnlockTask).invoke()
            }
            else -> throw IllegalArgumentException("n_2 kind $kind")
        }
    }
}
