package password

/**
 * The callback a dialog is given by the screen that opened it: [activity] is that screen and
 * [kind] tells which screen's flow it serves (16 = Settings' admin password, 15 = the control
 * theme's watermark dialog). The dialog's click listener reads [activity] and does the work.
 */
class PasswordCallback(
    @JvmField val activity: Any,
    @JvmField val kind: Int,
) : app.control.DialogCallback {
    /** Kind 15: the watermark dialog's close keeps the theme with its watermark; the dialog closes itself. */
    override fun onCloseClick() {}

    /** Kind 15: the watermark dialog's confirm watches an ad to take the watermark off (UnlockTask's watermark unlock). */
    override fun onConfirmClick() {
        if (kind == 15) (activity as com.prisanex.app.activity.ControlActivity).showUnlockAd(true, true)
    }
}
