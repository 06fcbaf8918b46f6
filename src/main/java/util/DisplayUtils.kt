package util

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    /** [dp] density-independent pixels in pixels, rounded down. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
