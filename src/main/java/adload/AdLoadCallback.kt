package adload

/** Another name the code uses for the one ad callback. */
typealias AdLoadCallback = app.callback.AdCallback
