package app.util

/** Another name the code uses for the unit conversions. */
typealias DimensionUtils = util.DimensionUtils
