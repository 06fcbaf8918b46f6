package adresult

/** Another name the code uses for the one ad callback. */
typealias AdResultCallback = app.callback.AdCallback
