/*
 * Row data for the guide's language list: selection, label, icon and language code.
 */
package app.ui2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GuideItem(
    val select: Boolean,
    @StringRes val text: Int,
    @DrawableRes val img: Int,
    val languageLocal: String
)
