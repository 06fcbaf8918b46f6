/*
 * Polls once a second, until minTime runs out, whether the interstitial or rewarded ad picked by
 * waitType is ready. The first ready tick hides AdWaitLoading and calls onReady, and so does
 * running out of time. Each path skips onReady when the activity is finishing or destroyed.
 */
package app.dialog

import ads.AdManager
import android.app.Activity
import android.os.CountDownTimer

class AdWaitTimer(
    minTime: Long,
    val activity: Activity,
    val waitType: AdWaitType,
    val onReady: () -> Any?
) : CountDownTimer(minTime, 1000L) {

    override fun onTick(untilFinished: Long) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val adManager = AdManager.getInstance(activity)
            val ready = when (waitType) {
                AdWaitType.INTER -> adManager.interAd.isReady()
                AdWaitType.REWARD -> adManager.rewardAd.isReady()
            }

            if (ready) {
                // cancel() stops further ticks and the onFinish call, so onReady runs only once
                // for each timer.
                cancel()
                AdWaitLoading.hide()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onReady()
                }
            }
        } else {
            AdWaitLoading.hide()
        }
    }

    override fun onFinish() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            AdWaitLoading.hide()
            if (!activity.isFinishing && !activity.isDestroyed) {
                onReady()
            }
        } else {
            AdWaitLoading.hide()
        }
    }
}
