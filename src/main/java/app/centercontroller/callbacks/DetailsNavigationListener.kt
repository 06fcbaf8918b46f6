package app.centercontroller.callbacks

/** The panel that opened a details view (brightness, volume, music, network): closes it again. */
interface DetailsNavigationListener {
    fun closeDetails()
}
