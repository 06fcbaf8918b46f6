/*
 * Rounds all corners of a Material image view through its shape appearance model, starting at 12dp
 * converted to pixels.
 */
package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

/** An image view with rounded corners (12dp unless setCornerRadius is called), for previews. */
open class RoundedCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    init {
        setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics))
    }

    fun setCornerRadius(radius: Float) {
        // Replaces the whole shape model, so every corner gets the same radius in pixels and
        // earlier shape settings are dropped.
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(radius).build()
    }
}
