package ads

/** Another name the code uses for the one ad callback. */
typealias AdCallback = app.callback.AdCallback
