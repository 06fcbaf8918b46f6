package mediation

import android.app.Activity
import app.callback.AdCallback

/**
 * One ad format's loader behind a [FullScreenSlot]: it holds the loaded ad, tells whether one is
 * ready, shows it and starts the next load.
 */
interface AdSource {
    fun isAdReady(): Boolean
    fun showAd(activity: Activity, callback: AdCallback)
    fun preload()
    fun reset()
}
