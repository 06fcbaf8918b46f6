package app.tasks

import app.ads2.AdmobNativeBanner

/**
 * A delayed retry of an ad load; kind 22: the medium native banner after a failed round (the next
 * retry waits twice as long).
 */
class RetryRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        val banner = target as AdmobNativeBanner
        banner.retryCount++
        banner.loadAds()
    }
}
