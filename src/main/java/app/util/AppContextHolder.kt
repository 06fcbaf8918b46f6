/*
 * Lets code in app.util refer to holder.AppContextHolder by this name.
 */
package app.util

typealias AppContextHolder = holder.AppContextHolder
