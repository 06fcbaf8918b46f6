package analytics

// Other names the code uses for the one event logger.
typealias EventLogger = Analytics
typealias AnalyticsLogger = Analytics
