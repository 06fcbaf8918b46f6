package app.dispatch3

import analytics.Analytics
import app.control.ConfirmCallback
import com.prisanex.app.fragment.AiFragment

/**
 * The AI tab's "leave this picture?" dialog while the picture is still being made, [kind] 2:
 * leaving stops waiting for it (the poll is no longer posted) and returns to the prompt screen.
 */
class ResultListener(val target: Any?, val kind: Int) : ConfirmCallback {
    override fun onConfirmed() {
        when (kind) {
            2 -> {
                val fragment = target as AiFragment
                fragment.handler.removeCallbacks(fragment.loadRunnable)
                fragment.keyState = 0
                fragment.userInfo.generateClear()
                fragment.saveUserInfo(false)
                fragment.applyLayoutMode(false)
                Analytics.logEvent("A_AI_Pic_Leave_Window_Leave")
            }
            else -> throw IllegalArgumentException("ResultListener kind $kind")
        }
    }
}
