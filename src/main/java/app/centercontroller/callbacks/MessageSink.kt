package app.centercontroller.callbacks

/** Shows a short message in the panel (CenterControllerView's toast, through TypedHolder kind 10). */
interface MessageSink {
    fun setControllerText(text: String?)
}
