/*
 * The same util.DimensionUtils object under the utils package name, as units also does.
 */
package utils

typealias DimensionUtils = util.DimensionUtils
