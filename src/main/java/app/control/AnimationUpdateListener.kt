/*
 * Routes each ValueAnimator frame to one of seven kinds of target, chosen by the integer type
 * fixed at construction. The target is held as Any and cast on every frame, so a type that does
 * not match the target throws ClassCastException on the first update. Most branches copy the
 * animated float into a progress, alpha or fade field and ask for a redraw where the target needs
 * one.
 */
package app.control

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import app.sqlite.StatusDefaults
import app.sqlite.StatusDrawable
import app.sqlite.StatusState
import app.ui.adapter.ItemOverlayView
import com.prisanex.app.fragment.dialog.ProgressImageView
import fade.FadeView
import motion.TimedController
import overlay.CardOverlayView

// Applies the animated value to the target according to its type.
class AnimationUpdateListener(private val target: Any, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (type) {
            0 -> {
                // The animated value is cast to a non-null Float, so this type needs a float
                // animator with no null values.
                val value = valueAnimator.animatedValue as Float
                val view = target as ProgressImageView
                view.progress = value
                view.invalidate()
            }
            1 -> {
                val view = target as ItemOverlayView
                // Types 1 and 2 cast to a nullable Float and redraw only the view's dirtyRect, not
                // the whole view.
                view.progress = valueAnimator.animatedValue as Float?
                view.invalidate(view.dirtyRect)
            }
            2 -> {
                val view = target as CardOverlayView
                view.progress = valueAnimator.animatedValue as Float?
                view.invalidate(view.dirtyRect)
            }
            3 -> {
                val view = target as FadeView
                val value = valueAnimator.animatedValue as Float
                // The alpha is truncated, so a value of 0.5 gives 127.5, which becomes 127.
                view.paint.alpha = (255.0f * value).toInt()
                view.fadeFraction = value
            }
            4 -> {
                val drawable = target as StatusDrawable
                val state = drawable.state
                // A null state counts as StatusDefaults.DEFAULT_STATE. When the state is not
                // enabled, the progress comes from the drawable's own animator, not from this
                // animator's value.
                if ((state ?: StatusDefaults.DEFAULT_STATE) == StatusState.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val listener = drawable.listener
                    if (listener != null) {
                        listener.setProgress(drawable.animator.currentValue())
                    }
                }
            }
            5 -> {
                val drawable = target as Drawable
                val value = valueAnimator.animatedValue as Float
                // Adding 0.5 rounds instead of truncating, so 0.5 gives 128 here, where type 3
                // gives 127.
                drawable.alpha = (value * 255.0f + 0.5f).toInt()
            }
            else -> {
                // Any type outside 0 to 5, negatives included, falls through to this branch.
                val controller = target as TimedController
                controller.view.alpha = valueAnimator.animatedValue as Float
            }
        }
    }
}
