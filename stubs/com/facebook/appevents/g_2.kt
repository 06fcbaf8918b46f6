// Stands for a minified date helper the app's start-up code calls under this name (com.facebook.appevents.g_2):
// L(millis) = the start (local midnight) of the day that holds the given time; j0(price) = a price as
// text with two decimals (2.99 -> "2.99").
// i0(ctx, text, image) = a text with an inline picture (the control how-to steps); o(value, min, max) = Kotlin's
// coerceIn (ProgressImageView's progress). Add other g_2 members here.
package com.facebook.appevents

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import java.util.Calendar

object g_2 {
    /** Kotlin's coerceIn(min, max) under its minified name. */
    @JvmStatic
    fun o(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun L(millis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun j0(price: Double): String =
        java.math.BigDecimal.valueOf(price).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()

    /**
     * The string [textRes] with the picture [imageRes] shown inline where the string has its "%s"
     * (at the end when it has none), sized to the text.
     */
    @JvmStatic
    fun i0(context: Context, textRes: Int, imageRes: Int): Spanned {
        val text = context.getString(textRes)
        val at = text.indexOf("%s")
        val builder = SpannableStringBuilder(if (at >= 0) text.replaceFirst("%s", " ") else "$text ")
        val start = if (at >= 0) at else builder.length - 1
        val drawable = androidx.core.content.ContextCompat.getDrawable(context, imageRes)
        if (drawable != null) {
            val size = (context.resources.displayMetrics.scaledDensity * 16).toInt()
            drawable.setBounds(0, 0, size, size)
            builder.setSpan(ImageSpan(drawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
