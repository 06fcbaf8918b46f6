package app.control

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * Touch handlers by kind. Kind 0: the rate-us stars; a touch stops the hand's sweep and picks the
 * star under the finger (a drag moves the choice along).
 */
class TouchListener(private val dialog: RateUsDialog, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val container = view as LinearLayout
        dialog.cancelAnimations()
        dialog.binding.arrow.visibility = View.INVISIBLE
        val star = dialog.findChildAt(event.x.toInt(), container) ?: return true
        dialog.bindStarInfo(star, container)
        return true
    }
}
