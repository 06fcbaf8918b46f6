package app.ui

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import app.control.RateUsDialog
import app.control.StarSelectionUpdater

/**
 * Runnables posted to the rate-us dialog's views, by kind. Kind 4: once laid out, the hand sweeps
 * from the first star to the last and back, lighting the stars it passes (StarSelectionUpdater),
 * then the stars are cleared for the user's own choice.
 */
class ArrowPlayEmojiSound(private val dialog: RateUsDialog, private val kind: Int) : Runnable {
    override fun run() {
        if (dialog.view == null) return
        val arrow = dialog.binding.arrow
        val stars = dialog.binding.starsContainer
        if (stars.childCount == 0) return
        val first = stars.getChildAt(0)
        val last = stars.getChildAt(stars.childCount - 1)
        val start = stars.x + first.x + first.width / 2f - arrow.width / 2f
        val end = stars.x + last.x + last.width / 2f - arrow.width / 2f
        val sweep = ValueAnimator.ofFloat(start, end, start).apply {
            duration = 1600L
            addUpdateListener { arrow.x = it.animatedValue as Float }
            addUpdateListener(StarSelectionUpdater(dialog, arrow, stars))
        }
        dialog.cancelAnimations()
        dialog.animatorSet = AnimatorSet().apply {
            play(sweep)
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    dialog.clearStars()
                    arrow.visibility = View.INVISIBLE
                }
            })
            start()
        }
    }
}
