package settings

/** How the push library draws its notifications; the app keeps the defaults. */
class AdMediationSettings {
    var noticeId: Int? = null
    var notificationColor: Int? = null
    var noticeIconRes = 0
    var largeIconRes = android.R.drawable.sym_def_app_icon
    var randomIconResIds = IntArray(0)
    /** Target types accepted beside the built-in ones. */
    var extraTargetTypes: List<Int> = emptyList()

    companion object {
        val instance = AdMediationSettings()
    }
}
