package task.dispatch

import android.view.View
import function.ControllerAction
import helpers.PressEffect
import kotlin.jvm.internal.Ref

/**
 * A deferred task of the panel's tiles; [kind] 1 = the long press of a tile (HomeCenterAdapter2's
 * setupDragListener): marks the gesture as a long press (so its release is no click), lifts the
 * press feedback of [view] and runs [action].
 */
class TaskRunner(
    @JvmField val state: Ref.BooleanRef,
    @JvmField val view: View,
    @JvmField val action: ControllerAction,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                state.element = true
                PressEffect.release(view)
                action.invoke()
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
