package centercontrol

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/**
 * The panel's press pulse: a held tile breathes in scale until it is released or its long press
 * fires. The maps are shared by every tile; HomeCenterControllerView cancels and clears them all
 * when it leaves the window.
 */
object ScalePulseAnimator {
    /** Delayed pulse starts / long presses still waiting on a view. */
    @JvmField
    val pendingRunnables = LinkedHashMap<View, Runnable>()

    /** The running pulse of each view. */
    @JvmField
    val animators = LinkedHashMap<View, Animator>()

    /** Views whose pulse is running. */
    @JvmField
    val activePulses = LinkedHashMap<View, Boolean>()

    /** Starts the pulse on [view] (1.0 to 0.92 and back, repeating); a second start keeps the first. */
    @JvmStatic
    fun startPulse(view: View) {
        if (activePulses[view] == true) return
        activePulses[view] = true
        val pulse = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.92f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.92f)
        ).apply {
            duration = 300L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        animators[view] = pulse
        pulse.start()
    }

    /** Stops the pulse on [view], drops its pending start and puts its scale back to 1. */
    @JvmStatic
    fun stopPulse(view: View) {
        activePulses.remove(view)
        pendingRunnables.remove(view)?.let { view.removeCallbacks(it) }
        animators.remove(view)?.cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }
}
