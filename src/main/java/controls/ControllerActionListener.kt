package controls

/**
 * A panel tile's action, run once its toggle animation has ended (or at once when the tile has no
 * animation). app.media.TaggedDelegate kind 3 implements it for HomeCenterAdapter2's tiles.
 */
fun interface ControllerActionListener {
    fun onControllerAction()
}
