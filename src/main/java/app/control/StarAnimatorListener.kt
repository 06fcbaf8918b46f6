/*
 * Listens to one of two animations, chosen by the constructor used and recorded in kind. For the
 * rating dialog (kind 0), each repeat clears the selected stars, and an end or cancel also hides
 * the image view. For the progress spinner (kind 1), a start resets rotationCount. Each repeat
 * then applies the ring, saves its current values, moves to the next color, and either restarts or
 * counts another rotation.
 */
package app.control

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.progress.ProgressSpinner
import app.progress.SpinnerRing

class StarAnimatorListener : Animator.AnimatorListener {
    val kind: Int
    val target: Any
    /**
     * The constructors fill target and view crosswise: the dialog goes in target and the ImageView
     * in view, but the spinner goes in view and the ring in target.
     */
    val view: Any

    constructor(spinner: ProgressSpinner, ring: SpinnerRing) {
        kind = 1
        view = spinner
        target = ring
    }

    constructor(dialog: RateUsDialog, imageView: ImageView) {
        kind = 0
        target = dialog
        view = imageView
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> Unit
            else -> (view as ProgressSpinner).rotationCount = 0.0f
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (target as RateUsDialog).clearStars()
                (view as ImageView).visibility = View.GONE
            }
            else -> Unit
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {
                (target as RateUsDialog).clearStars()
                (view as ImageView).visibility = View.GONE
            }
            else -> Unit
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> (target as RateUsDialog).clearStars()
            else -> {
                val spinner = view as ProgressSpinner
                val ring = target as SpinnerRing
                ProgressSpinner.applyRing(spinner, 1.0f, ring, true)
                // The ring's current start, end and rotation are copied into the saved fields
                // after applyRing.
                ring.savedStart = ring.start
                ring.savedEnd = ring.end
                ring.savedRotation = ring.rotation
                // Advance to the next color, wrapping around
                val colors = ring.colors
                // The modulo wraps the index; for example, with four colors, index 3 moves to 0.
                ring.colorIndex = (ring.colorIndex + 1) % colors.size
                ring.currentColor = colors[ring.colorIndex]
                // A pending finish clears the flag and restarts the animation with a 1332 ms
                // duration instead of counting a rotation.
                if (spinner.finishing) {
                    spinner.finishing = false
                    animation.cancel()
                    animation.duration = 1332L
                    animation.start()
                } else {
                    spinner.rotationCount += 1.0f
                }
            }
        }
    }
}
