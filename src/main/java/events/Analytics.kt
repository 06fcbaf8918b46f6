package events

/** Another name the code uses for the app's analytics. */
typealias Analytics = analytics.Analytics
