// Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker, not served): the picker's
// image source as the extra "extra.image_provider" carries it.
package com.github.dhaval2404.imagepicker.constant

enum class ImageProvider { GALLERY, CAMERA, BOTH }
