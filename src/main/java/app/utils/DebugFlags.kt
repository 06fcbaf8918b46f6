/*
 * Lets code in app.utils refer to debug.DebugFlags by this name.
 */
package app.utils

typealias DebugFlags = debug.DebugFlags
