package com.monti.lib.pag

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGImageView

/** In-house wrapper of libpag's PAGImageView (loading spinners and the like). */
open class PagAnimationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PAGImageView(context, attrs)
