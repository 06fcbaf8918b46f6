/*
 * A view that takes neither clicks nor focus. setWatermark hands this view and the drawable to
 * WatermarkRunnable kind 1 through ThreadUtils.run instead of applying the drawable directly.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.core.WatermarkRunnable
import app.util.ThreadUtils

/**
 * 水印视图
 */
class WatermarkView(context: Context) : View(context) {


    init {
        isClickable = false
        isFocusable = false
    }

    fun setWatermark(drawable: Drawable?) {
        ThreadUtils.run(
            WatermarkRunnable(
                1,
                this,
                drawable
            )
        )
    }
}
