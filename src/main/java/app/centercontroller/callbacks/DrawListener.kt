package app.centercontroller.callbacks

import android.view.ViewTreeObserver
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView

/**
 * The panel grid's draw listener: on the first draw the grid view's first-draw listener runs once
 * (posted, since the tree can't change while drawing); HomeCenterControllerView removes this listener on detach.
 */
class DrawListener(private val view: HomeCenterControllerView) : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
        val listener = view.onFirstDrawListener ?: return
        view.onFirstDrawListener = null
        view.post { listener() }
    }
}
