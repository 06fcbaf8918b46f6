// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): kind 1 detaches a
// listener from a fetch instance.
package Ob

class e_2(private val fetch: Eb.a_2, private val listener: Jb.h_2, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) fetch.removeListener(listener)
    }
}
