/*
 * Moves, scales and rotates an ImageView on every animation frame by interpolating linearly
 * between base and end values held in shared refs.
 */
package app.download

import android.animation.ValueAnimator
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class TransformAnimationListener(
    private val view: ImageView, private val baseX: Ref.FloatRef, private val rangeX: Ref.FloatRef,
    private val baseY: Ref.FloatRef, private val endY: Ref.FloatRef,
    private val baseScaleX: Ref.FloatRef, private val endScaleX: Ref.FloatRef,
    private val baseRotation: Ref.FloatRef, private val endRotation: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedFraction

        // The refs are read every frame, so a change made mid-run applies from the next frame. For
        // example, base 0 and end 10 at fraction 0.25 give 2.5; rangeX serves as the end value.
        val xValue = baseX.element + (rangeX.element - baseX.element) * progress
        view.translationX = xValue

        val yValue = baseY.element + (endY.element - baseY.element) * progress
        view.translationY = yValue

        // baseScaleX and endScaleX drive both axes, which keeps the scale uniform.
        val scaleValue = baseScaleX.element + (endScaleX.element - baseScaleX.element) * progress
        view.scaleX = scaleValue
        view.scaleY = scaleValue

        val rotation = baseRotation.element + (endRotation.element - baseRotation.element) * progress
        view.rotation = rotation
    }
}
