/*
 * Builds an animator listener that acts only when the animation ends: mode 0 calls an optional
 * callback, and any other mode hides a TextView.
 */
package app.centercontrol

import android.animation.Animator
import android.view.View
import android.widget.TextView

internal fun AnimationEndListener(target: Any?, mode: Int): Animator.AnimatorListener {
    return object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = when (mode) {
            0 -> {}
            else -> {}
        }

        /**
         * Android also calls this after onAnimationCancel, so a cancelled animation still runs the
         * callback or hides the view.
         */
        override fun onAnimationEnd(animator: Animator) {
            when (mode) {
                // A null target skips the call, but a non-null target that is not a function
                // throws at the cast.
                0 -> {
                    (target as (() -> Any?)?)?.invoke()
                }
                else -> {
                    (target as TextView).visibility = View.GONE
                }
            }
        }

        override fun onAnimationCancel(animator: Animator) = when (mode) {
            0 -> {}
            else -> {}
        }

        override fun onAnimationStart(animator: Animator) = when (mode) {
            0 -> {}
            else -> {}
        }
    }
}
