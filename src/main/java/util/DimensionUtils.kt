package util

import android.content.Context
import android.util.TypedValue

/** Unit conversions against the context's display metrics. */
object DimensionUtils {
    /** [value] in [unit] (a TypedValue.COMPLEX_UNIT_*) as pixels: 20 dp at density 2 gives 40. */
    @JvmStatic
    fun applyDimension(context: Context, unit: Int, value: Int): Float =
        TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics)

    /** The same for a fractional [value] (the search rows' spacing: dpToPx(ctx, COMPLEX_UNIT_DIP, 8f)). */
    @JvmStatic
    fun dpToPx(context: Context, unit: Int, value: Float): Float =
        TypedValue.applyDimension(unit, value, context.resources.displayMetrics)

    @JvmStatic
    fun applyDimension(context: Context, unit: Int, value: Float): Float =
        TypedValue.applyDimension(unit, value, context.resources.displayMetrics)

    /** The end of a span that starts at [start], skips [gap] characters and then covers [text]: "ab\ncd" with start 2, gap 1, "cd" gives 5. */
    @JvmStatic
    fun lengthAfter(start: Int, gap: Int, text: String): Int = start + gap + text.length
}
