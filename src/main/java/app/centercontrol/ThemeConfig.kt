package app.centercontrol

import android.graphics.Color
import app.download.CenterControllerConfig
import com.elbelix.widget.wallpaper.centercontroller.R

/**
 * Display size saved by the accessibility service and the look the overlay draws with (notification
 * icon, toast icon, text colour, typeface). The host app may replace [current] with its own config.
 */
object ThemeConfig {
    @JvmField
    var screenWidth: Int = 0

    @JvmField
    var screenHeight: Int = 0

    @JvmStatic
    var current: CenterControllerConfig = CenterControllerConfig(
        parentDrawableId = R.drawable.ic_center_control_notification,
        colorLight = Color.WHITE,
        textNormalColor = Color.BLACK,
        typeface = null,
        warnImageId = R.drawable.ic_center_control_warn,
        watermarkImageId = 0
    )

    /** The notification icon comes from the same config. */
    @JvmStatic
    val iconConfig: CenterControllerConfig
        get() = current
}
