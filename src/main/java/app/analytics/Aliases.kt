package app.analytics

// The same event logger under the app.analytics spelling.
typealias Analytics = analytics.Analytics
typealias AnalyticsLogger = analytics.Analytics
typealias AnalyticsHelper = analytics.Analytics
typealias AnalyticsEvent = analytics.AnalyticsEvent
