/*
 * Exposes holder.AppContextHolder under package context; both names denote one type.
 */
package context

typealias AppContextHolder = holder.AppContextHolder
