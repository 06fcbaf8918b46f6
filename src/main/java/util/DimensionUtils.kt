package util

import android.content.Context
import android.util.TypedValue

/** Unit conversions against the context's display metrics. */
object DimensionUtils {
    /** [value] in [unit] (a TypedValue.COMPLEX_UNIT_*) as pixels: 20 dp at density 2 gives 40. */
    @JvmStatic
    fun applyDimension(context: Context, unit: Int, value: Int): Float =
        TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics)
}
