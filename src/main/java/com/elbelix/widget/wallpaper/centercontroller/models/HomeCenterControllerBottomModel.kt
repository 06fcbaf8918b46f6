/*
 * Holds one bottom control's type, open and closed images, optional animation image and open flag,
 * which defaults to open.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import java.io.File

data class HomeCenterControllerBottomModel(
    var type: HomeCenterControllerBottomType,
    var imageOpen: File? = null,
    var imageClose: File? = null,
    var open: Boolean = true,
    var imageAnimation: File? = null
)
