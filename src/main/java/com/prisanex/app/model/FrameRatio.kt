/*
 * Immutable frame rectangle given as x, y, width and height ratios.
 */
package com.prisanex.app.model

data class FrameRatio(
    val xRatio: Float,
    val yRatio: Float,
    val widthRatio: Float,
    val heightRatio: Float
)
