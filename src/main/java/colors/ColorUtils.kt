package colors

import android.graphics.Color

/** Colours of the applied theme's config: "#RRGGBB" strings with a separate alpha. */
object ColorUtils {
    /** The colour parsed from [hex], or [default] when it is not a colour. */
    @JvmStatic
    fun parseColorOrDefault(default: Int, hex: String?): Int =
        try {
            if (hex.isNullOrEmpty()) default else Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            default
        }

    /** [color] with its alpha replaced by [alpha] (0..1). */
    @JvmStatic
    fun applyAlpha(alpha: Float, color: Int): Int =
        (color and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24)
}
