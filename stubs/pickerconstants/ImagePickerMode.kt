// The ImagePicker library's image source (stand-in: com.github.dhaval2404.imagepicker.constant) under
// the name the app's picker builder uses.
package pickerconstants

typealias ImagePickerMode = com.github.dhaval2404.imagepicker.constant.ImageProvider
