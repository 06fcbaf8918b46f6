package app.centercontroller.callbacks

/** The music tile's expand request (HomeCenterControllerView takes one but does not use it). */
fun interface MusicExpandListener {
    fun onMusicExpand()
}
