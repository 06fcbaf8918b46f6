// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a(configuration)
// builds a fetch instance.
package Jb

object e_2 {
    @JvmStatic
    fun a(configuration: f_2): Eb.a_2 = Eb.a_2(configuration)
}
