package app.wallpaper.ui

import analytics.Analytics
import app.control.ConfirmCallback
import com.prisanex.app.fragment.AiFragment

/**
 * The AI tab's "leave this picture?" dialog (shown by the close button once the picture is shown),
 * [kind] 0: leaving drops the picture and returns to the prompt screen.
 */
class NativeAdProvider(val target: Any?, val kind: Int) : ConfirmCallback {
    override fun onConfirmed() {
        when (kind) {
            0 -> {
                val fragment = target as AiFragment
                fragment.keyState = 0
                fragment.userInfo.generateClear()
                fragment.saveUserInfo(false)
                fragment.applyLayoutMode(false)
                Analytics.logEvent("A_AI_Pic_Leave_Window_Leave")
            }
            else -> throw IllegalArgumentException("NativeAdProvider kind $kind")
        }
    }
}
