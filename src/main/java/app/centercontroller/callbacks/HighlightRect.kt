package app.centercontroller.callbacks

import android.view.View

/**
 * A guide overlay's touch-through area: a rectangle in dp, offset from [view]'s top-left corner
 * on screen.
 */
class HighlightRect(val view: View, val left: Int, val top: Int, val width: Int, val height: Int) {
    /** SecondGuideOverlayView's name for [view]. */
    val anchor: View get() = view
}
