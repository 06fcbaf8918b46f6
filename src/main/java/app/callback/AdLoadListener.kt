package app.callback

/** Another name the code uses for the one ad callback. */
typealias AdLoadListener = app.callback.AdCallback
