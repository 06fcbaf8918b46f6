/*
 * Names holder.AppContextHolder in package dimens; one type, two names.
 */
package dimens

typealias AppContextHolder = holder.AppContextHolder
