package password

/**
 * The callback a dialog is given by the screen that opened it: [activity] is that screen and
 * [kind] tells which screen's flow it serves (16 = Settings' admin password, 15 = the control
 * theme's watermark dialog). The dialog's click listener reads [activity] and does the work.
 */
class PasswordCallback(
    @JvmField val activity: Any,
    @JvmField val kind: Int,
)
