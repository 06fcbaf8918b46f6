/*
 * Lets code in app.wallpaper.logging refer to debug.DebugFlags by this name.
 */
package app.wallpaper.logging

typealias DebugFlags = debug.DebugFlags
