/*
 * Names util.DimensionUtils in package dimens; one type, two names.
 */
package dimens

typealias DimensionUtils = util.DimensionUtils
