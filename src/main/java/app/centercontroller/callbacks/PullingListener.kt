package app.centercontroller.callbacks

/** Pull distances along the pull direction, in pixels; [forward] is the direction of the last move. */
interface PullingListener {
    fun onPulling(distance: Float, forward: Boolean)
    fun onPullEnd(distance: Float)
    fun onPullCancel(distance: Float)
}
