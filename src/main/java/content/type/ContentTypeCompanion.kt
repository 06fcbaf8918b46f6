package content.type

import android.content.Context
import com.prisanex.app.R

/**
 * ContentType's companion: looks a type up by its fixed code and names it for list titles.
 */
class ContentTypeCompanion {

    /** The type with this code, NO_VALUE for an unknown code. */
    fun fromValue(value: Int): ContentType =
        ContentType.values().firstOrNull { it.type == value } ?: ContentType.NO_VALUE

    fun fromType(type: Int): ContentType = fromValue(type)

    /** The list title of a type code; unknown codes get the generic title. */
    fun getTitle(context: Context, type: Int): String =
        context.getString(
            when (fromValue(type)) {
                ContentType.STILL_WALLPAPER -> R.string.type_title_wallpaper
                ContentType.LIVE_WALLPAPER -> R.string.type_title_live_wallpaper
                ContentType.DIY_LIVE_WALLPAPER -> R.string.type_title_diy
                ContentType.CONTROL -> R.string.type_title_control
                ContentType.THEME -> R.string.type_title_theme
                ContentType.WIDGET -> R.string.type_title_widget
                ContentType.ICON -> R.string.type_title_icon
                ContentType.AI -> R.string.type_title_ai
                else -> R.string.type_title_other
            }
        )

    fun titleFor(context: Context, type: Int): String = getTitle(context, type)
}
