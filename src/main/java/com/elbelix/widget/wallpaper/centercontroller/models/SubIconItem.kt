/*
 * Pairs a controller type with the image file used for it.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import java.io.File

data class SubIconItem(
    val type: HomeCenterControllerType,
    val image: File
)
