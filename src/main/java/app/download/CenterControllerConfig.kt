/*
 * Holds six display settings: integer ids and colors, plus a nullable typeface.
 */
package app.download

import android.graphics.Typeface

data class CenterControllerConfig(
    val parentDrawableId: Int,
    val colorLight: Int,
    val textNormalColor: Int,
    val typeface: Typeface?,
    val warnImageId: Int,
    val watermarkImageId: Int
)
