package app.ads

/**
 * Told once the ad flow a caller waited on is over: the ad was closed, failed, or was not shown at all.
 */
fun interface AdFinishedListener {
    fun onAdFinished()
}
