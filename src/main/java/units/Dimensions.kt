package units

import android.content.Context
import android.util.TypedValue

/** Unit conversion for layout code. */
object Dimensions {
    /** [value] in [unit] (a TypedValue.COMPLEX_UNIT_*, e.g. 1 = dp) as pixels of [context]'s screen. */
    @JvmStatic
    fun convert(context: Context, unit: Int, value: Int): Float =
        TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics)
}
