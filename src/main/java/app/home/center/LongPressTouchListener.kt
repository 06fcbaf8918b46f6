/*
 * Touch listener that plays a press effect on target and chooses between click and long press
 * while owner.animationsEnabled is false. A down event schedules longPressRunnable after the
 * system long-press timeout. An up event performs a click on pressedView only if longPressState is
 * still false.
 */
package app.home.center

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import helpers.PressEffect
import kotlin.jvm.internal.Ref
import task.dispatch.TaskRunner

class LongPressTouchListener(

    val owner: HomeCenterAdapter2,

    val longPressState: Ref.BooleanRef,

    val target: View,

    val pressedView: View,

    val longPressRunnable: TaskRunner
) : View.OnTouchListener {

    /**
     * Touches are handled here only while owner.animationsEnabled is false. Otherwise false is returned, and
     * DragTouchListener, which acts only when it is true, takes over.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!owner.animationsEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Cleared on each new press; if nothing sets it before the finger lifts, the
                    // press counts as a click.
                    longPressState.element = false
                    PressEffect.press(target)
                    pressedView.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Lifting before the timeout cancels the pending long press. A cancel releases
                    // the effect but never clicks.
                    pressedView.removeCallbacks(longPressRunnable)
                    PressEffect.release(target)

                    if (!longPressState.element) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            pressedView.performClick()
                        }
                    }
                }
                else -> return false
            }
            return true
        }
        return false
    }
}
