package app.ads

/** Another name the code uses for the one ad callback. */
typealias AdListener = app.callback.AdCallback
