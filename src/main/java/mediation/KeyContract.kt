package mediation

/** Whether ad loads may start now: the SDKs are started and the user is not premium. */
object KeyContract {
    @JvmStatic
    fun canLoadAds(): Boolean = AdMediation.canLoad()
}
