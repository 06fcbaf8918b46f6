/*
 * Wraps another action. Kind 0 passes it to d_2.b and returns that call's result. Any other kind
 * logs that the skip button was shown, runs the action, and returns Unit, dropping the action's
 * own result.
 */
package app.eldania

import com.moloco.sdk.internal.MolocoLogger
import functions.ControllerAction

class ThunkCallable(
    private val kind: Int,
    private val action: ControllerAction,
) : ControllerAction {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                com.inmobi.media.d_2.b(action)
            }
            else -> {
                MolocoLogger.info(
                    "AdWebViewRenderer",
                    "Skip button shown callback triggered in MraidAdContainerScreen",
                )
                action.invoke()
                Unit
            }
        }
    }
}
