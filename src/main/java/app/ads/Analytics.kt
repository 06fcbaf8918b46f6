package app.ads

// The event logger under the app.ads spelling (AppInitializer reads its ad counters).
typealias Analytics = analytics.Analytics
