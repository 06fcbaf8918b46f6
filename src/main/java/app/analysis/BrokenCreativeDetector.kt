/*
 * Judges whether a bitmap looks broken, using one of three metrics chosen by type: brightness
 * spread (0), share of the most common color (1), or share of inner pixels on an edge (any other
 * value). Each branch reads the image one row at a time, compares a score with config.low, and
 * passes the score and verdict to logResult before returning them. The companion helpers give the
 * per-pixel brightness and channel distance used by the edge metric. The verdict is null only when
 * the edge metric has no inner pixels to score.
 */
package app.analysis

import android.graphics.Bitmap
import android.graphics.Color
import app.render.ImageMetric
import com.bumptech.glide.c_2
import collectionutil.maxValue
import collectionutil.rangeLength
import colorutil.Base64Codec
import colorutil.BitmapSettings
import kotlin.math.sqrt

class BrokenCreativeDetector(
    val config: ImageMetric,
    val type: Int
) {
    companion object {
        /**
         * Euclidean distance over the red, green and blue channels of two packed color ints, with
         * each channel value passed through Base64Codec.K before the subtraction.
         */
        fun colorDistance(c1: Int, c2: Int): Float {
            val co2 = BitmapSettings.a
            val r = Base64Codec.K(Color.red(c1)) - Base64Codec.K(Color.red(c2))
            val g = Base64Codec.K(Color.green(c1)) - Base64Codec.K(Color.green(c2))
            val b = Base64Codec.K(Color.blue(c1)) - Base64Codec.K(Color.blue(c2))
            return sqrt(b * b + (g * g + r * r))
        }

        /**
         * Weighted brightness with the Rec. 601 luma weights; pure red 0xFFFF0000 gives 255 ×
         * 0.299 = 76.245, which toInt truncates to 76.
         */
        fun luma(pixel: Int): Int {
            return (Color.red(pixel) * 0.299f + Color.green(pixel) * 0.587f + Color.blue(pixel) * 0.114f).toInt()
        }
    }

    /**
     * Every metric compares its score with config.low, but not in the same direction: low spread
     * or few edges mark the image broken, while one color marks it broken when its share is at
     * least the threshold.
     */
    fun detectBroken(image: Bitmap): Boolean? {
        return when (type) {
            0 -> {
                // Standard deviation of the brightness; a flat image counts as broken
                val range = 0 until image.width
                val rowRange = 0 until image.height
                val count = rowRange.rangeLength() * range.rangeLength()
                // One row buffer is reused for every row, so memory stays at width ints rather
                // than a full width × height copy.
                val pixels = IntArray(image.width)
                var sum = 0f
                var sumSq = 0f
                for (w in rowRange) {
                    // Offset 0, stride width and height 1 fill the buffer with exactly row w.
                    image.getPixels(pixels, 0, image.width, 0, w, image.width, 1)
                    for (h in range) {
                        val p = pixels[h]
                        val co = BitmapSettings.a
                        val intensity = (Base64Codec.K(Color.red(p)) * 0.299f) + 
                                       (Base64Codec.K(Color.green(p)) * 0.587f) + 
                                       (Base64Codec.K(Color.blue(p)) * 0.114f)
                        sum += intensity
                        sumSq += intensity * intensity
                    }
                }
                val size = count.toFloat()
                val mean = sum / size
                // Uses mean of squares minus squared mean: intensities 10 and 30 give mean 20,
                // then 1000 / 2 − 400 = 100, and the square root is 10.
                var variance = sumSq / size - (mean * mean)
                // Float rounding can leave a flat image's variance slightly below zero, and sqrt
                // of a negative float is NaN, which never compares as ≤ config.low.
                variance = if (variance < 0f) 0f else sqrt(variance)
                val result = variance <= config.low
                logResult(variance, result)
                result
            }
            1 -> {
                // Share of the most frequent color
                val threshold = config.low
                val rangeX = 0 until image.width
                val rangeY = 0 until image.height
                val count = rangeY.rangeLength() * rangeX.rangeLength()
                val pixels = IntArray(image.width)
                val score = if (threshold > 0.5f) {
                    // Majority vote: only a color covering more than half the pixels can reach the threshold
                    var potential = 0
                    var frequency = 0
                    for (w in rangeY) {
                        image.getPixels(pixels, 0, image.width, 0, w, image.width, 1)
                        for (h in rangeX) {
                            val id = pixels[h]
                            if (frequency == 0) {
                                potential = id
                                frequency = 1
                            } else if (id == potential) {
                                frequency++
                            } else {
                                frequency--
                            }
                        }
                    }
                    val size = count.toFloat()
                    // A color with a share of at least threshold is a majority, so it ends as
                    // potential with frequency ≥ 2·matches − size; for size 100 and threshold 0.8
                    // that needs frequency ≥ 60, so a lower value proves score 0 without a second
                    // pass.
                    if (frequency < (2 * threshold - 1) * size) {
                        0f
                    } else {
                        // The vote only bounds the candidate's count from below, so a second pass
                        // counts it exactly.
                        var matchCount = 0
                        for (w in rangeY) {
                            image.getPixels(pixels, 0, image.width, 0, w, image.width, 1)
                            for (h in rangeX) {
                                if (pixels[h] == potential) matchCount++
                            }
                        }
                        matchCount / size
                    }
                } else {
                    // A color under half the pixels need not win the vote, so lower thresholds
                    // count every distinct color, at the cost of one map entry per color.
                    val frequencies = HashMap<Int, Int>()
                    for (w in rangeY) {
                        image.getPixels(pixels, 0, image.width, 0, w, image.width, 1)
                        for (h in rangeX) {
                            val id = pixels[h]
                            frequencies[id] = (frequencies[id] ?: 0) + 1
                        }
                    }
                    (frequencies.values.maxValue() ?: 0).toFloat() / count
                }
                val result = score >= threshold
                logResult(score, result)
                result
            }
            else -> {
                // Share of inner pixels lying on an edge; stops early once the threshold is exceeded
                val rangeX = 1 until image.width - 1
                val rangeY = 1 until image.height - 1
                // Border pixels are skipped so that each scored pixel has all four neighbours; an
                // image under three pixels wide or tall has no inner pixels and gets a null score.
                val count = rangeX.rangeLength() * rangeY.rangeLength()
                val threshold = config.low
                val score = if (count <= 0) {
                    null
                } else run {
                    var matchCount = 0
                    val pixels = IntArray(image.width)
                    val edgeMap = FloatArray(image.width)
                    val size = count.toFloat()
                    val edgeThreshold = 0.2
                    // Passing maxCount already decides the verdict: with 100 inner pixels and
                    // threshold 0.05, the sixth edge pixel stops the scan with score 1.0, which is
                    // above the threshold, so the image is not broken.
                    val maxCount = threshold * size
                    for (w in rangeY) {
                        // Holds the previous column's difference to its right neighbour, reused as
                        // this column's left difference; null forces a fresh computation.
                        var rowDiff: Float? = null
                        image.getPixels(pixels, 0, image.width, 0, w, image.width, 1)
                        for (h in rangeX) {
                            val current = luma(pixels[h])
                            val top = luma(image.getPixel(h, w - 1))
                            val bottom = luma(image.getPixel(h, w + 1))
                            // edgeMap[h] keeps the previous row's difference to its bottom
                            // neighbour, which is this row's top difference, so only row 1
                            // computes it directly; this depends on rows being visited top to
                            // bottom.
                            val vDiff1 = if (w == 1) colorDistance(current, top) else edgeMap[h]
                            val vDiff2 = colorDistance(current, bottom)
                            edgeMap[h] = vDiff2
                            
                            if (vDiff1 + vDiff2 > edgeThreshold) {
                                // A vertical hit skips the horizontal check, so no right
                                // difference is stored and rowDiff is cleared.
                                matchCount++
                                rowDiff = null
                            } else {
                                val left = luma(image.getPixel(h - 1, w))
                                val right = luma(image.getPixel(h + 1, w))
                                val hDiff1 = rowDiff ?: colorDistance(current, left)
                                val hDiff2 = colorDistance(current, right)
                                rowDiff = hDiff2
                                if (hDiff1 + hDiff2 > edgeThreshold) {
                                    matchCount++
                                }
                            }
                            if (matchCount > maxCount) {
                                return@run 1.0f
                            }
                        }
                    }
                    matchCount / size
                }
                // Few edges mean broken; a null score stays null.
                val result = score?.let { it <= threshold }
                logResult(score, result)
                result
            }
        }
    }

    /**
     * score prints as null when the edge metric had no inner pixels.
     */
    fun logResult(score: Float?, isBroken: Boolean?) {
        if (c_2.a_5) {
            c_2.i(
                "BrokenCreativeDetector",
                "${config.metric.name} result - $score (isBroken - $isBroken)",
                false
            )
        }
    }
}
