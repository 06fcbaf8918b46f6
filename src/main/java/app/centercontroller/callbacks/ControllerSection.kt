package app.centercontroller.callbacks

/** The panel tiles that open a details view (DelegatingHandler.showDetailsView). */
enum class ControllerSection { NETWORK, MUSIC, BRIGHTNESS, VOLUME }
