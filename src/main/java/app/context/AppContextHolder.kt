/*
 * Exposes holder.AppContextHolder under the app.context package name for callers.
 */
package app.context

typealias AppContextHolder = holder.AppContextHolder
