/*
 * Holds the mutable state of one home controller tile: its type, optional images, an open flag
 * that defaults to true, sub-icons and track text.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import java.io.File

data class HomeCenterControllerModel(
    var type: HomeCenterControllerType,
    var imageOpen: File? = null,
    var imageClose: File? = null,
    var open: Boolean = true,
    var imageAnimation: File? = null,
    var subIcons: List<SubIconItem>? = null,
    var backgroundImage: File? = null,
    var song: String? = null,
    var singer: String? = null,
)
