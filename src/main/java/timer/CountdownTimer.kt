package timer

import android.os.Handler
import android.os.Looper
import ads.BannerListener

/**
 * A banner's refresh timer: while started, it calls [callback] every [seconds] seconds on the main
 * thread. stop() pauses it; start() again waits a whole interval before the next call.
 */
class CountdownTimer(val seconds: Int) {
    var callback: BannerListener? = null
    var running = false
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            callback?.refreshBanner()
            handler.postDelayed(this, seconds * 1000L)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, seconds * 1000L)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
