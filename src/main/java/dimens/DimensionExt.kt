package dimens

import android.content.Context
import util.DimensionUtils

/** [value] in [unit] (TypedValue.COMPLEX_UNIT_*) converted to pixels for this context. */
fun Context.applyDimension(unit: Int, value: Int): Float = DimensionUtils.applyDimension(this, unit, value)
