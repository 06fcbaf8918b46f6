package actions

/** A panel guide's step callback (SecondGuideOverlayView's skip / complete): run when the user acts. */
fun interface ControllerAction {
    fun perform()
}
