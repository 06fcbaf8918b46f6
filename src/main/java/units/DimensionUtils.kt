/*
 * Gives the util.DimensionUtils object this package's name; calls reach that same object.
 */
package units

typealias DimensionUtils = util.DimensionUtils
