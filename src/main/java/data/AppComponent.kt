package data

/** The app's component under another package name: it is app.di.AppComponent. */
typealias AppComponent = app.di.AppComponent
