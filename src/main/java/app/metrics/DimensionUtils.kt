/*
 * Exposes util.DimensionUtils under the app.metrics package by a type alias.
 */
package app.metrics

typealias DimensionUtils = util.DimensionUtils
