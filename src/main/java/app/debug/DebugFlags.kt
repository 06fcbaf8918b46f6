/*
 * Exposes debug.DebugFlags under the app.debug package name for callers.
 */
package app.debug

typealias DebugFlags = debug.DebugFlags
