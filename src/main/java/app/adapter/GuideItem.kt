/*
 * One guide row: type picks its holder, text and img are resource ids, and a non-null colorText
 * replaces text.
 */
package app.adapter

import android.text.Spanned
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GuideItem constructor(
    val type: GuideItemType,
    @param:StringRes @field:StringRes val text: Int = 0,
    @param:DrawableRes @field:DrawableRes val img: Int = 0,
    val colorText: Spanned? = null,
    val titleNumber: Int = 0,
)
