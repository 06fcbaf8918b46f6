// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a task posted to a
// fetch instance's worker thread. Kind 5: (action, fetch) runs the action; kind 6: (fetch, block)
// runs the block with the fetch instance.
package Gf

class b_2(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (first as Runnable).run()
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (second as (Eb.a_2) -> Unit).invoke(first as Eb.a_2)
            }
        }
    }
}
