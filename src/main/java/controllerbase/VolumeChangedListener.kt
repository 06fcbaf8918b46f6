package controllerbase

/** Told the new music volume after the music details' volume slider set it. */
fun interface VolumeChangedListener {
    fun onVolumeChanged(volume: Int)
}
