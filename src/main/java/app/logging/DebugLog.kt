package app.logging

/** Another name the code uses for the debug switch. */
typealias DebugLog = debug.DebugFlags
