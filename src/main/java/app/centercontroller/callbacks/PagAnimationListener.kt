package app.centercontroller.callbacks

import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import org.libpag.PAGView

/**
 * AnimationImageView's PAG listener: when the toggle animation has played to its end, the tile's
 * action runs (the listener a view without an animation calls at once); a view detached meanwhile
 * does nothing.
 */
class PagAnimationListener(private val view: AnimationImageView) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView) {}

    override fun onAnimationEnd(view: PAGView) {
        if (this.view.detached) return
        this.view.listener?.onControllerAction()
    }

    override fun onAnimationCancel(view: PAGView) {}

    override fun onAnimationRepeat(view: PAGView) {}

    override fun onAnimationUpdate(view: PAGView) {}
}
