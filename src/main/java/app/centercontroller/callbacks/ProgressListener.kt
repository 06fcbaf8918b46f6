package app.centercontroller.callbacks

/** A slider's value, reported while the user drags it. */
fun interface ProgressListener {
    fun onProgress(progress: Int)
}
