package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.prisanex.app.R

/**
 * The empty/failed state of a list: a picture, a title and one action button (retry by default).
 * The title is white unless the layout gives android:textColor.
 */
class ListNoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val title = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (120 * resources.displayMetrics.density).toInt()
        image.setImageResource(R.drawable.ic_list_no_data)
        addView(image, LayoutParams(size, size))
        title.gravity = Gravity.CENTER
        // White on the app's dark screens; a host on a light one gives android:textColor.
        val colors = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        title.setTextColor(colors.getColor(0, context.getColor(R.color.white)))
        colors.recycle()
        title.setText(R.string.list_no_data_title)
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        button.setText(R.string.list_no_data_retry)
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setButtonText(@StringRes textRes: Int) {
        button.setText(textRes)
    }

    fun setImg(@DrawableRes imageRes: Int) {
        image.setImageResource(imageRes)
    }

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
