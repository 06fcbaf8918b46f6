// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the handler wrapper of
// a fetch instance; d(runnable) runs the runnable on the instance's own worker thread, in order.
package Tb

import java.util.concurrent.Executors

class i_2(name: String) {
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "fetch-$name").apply { isDaemon = true }
    }

    fun d(runnable: Runnable) {
        executor.execute(runnable)
    }
}
