/*
 * Holds styling settings with defaults: each text color is a hex string paired with its own alpha,
 * plus integer corner and size values, all mutable so loaded values can replace them.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

class MyControllerJsonConfig {
    var pullBarColor: String = "#000000"
    var pullBarAlpha: Float = 0.5f

    var controlTextColor: String = "#FFFFFF"
    var controlTextAlpha: Float = 1f

    var volumeTextColor: String = "#FFFFFF"
    var volumeTextAlpha: Float = 1f

    var brightnessTextColor: String = "#FFFFFF"
    var brightnessTextAlpha: Float = 1f


    var musicKnownTitleColor: String = "#FFFFFF"
    var musicKnownTitleAlpha: Float = 1f

    var musicKnownSingerColor: String = "#FFFFFF"
    var musicKnownSingerAlpha: Float = 1f

    /**
     * Unknown title and singer default to 0.45 alpha, dimmer than the fully opaque known ones.
     */
    var musicUnknownTitleColor: String = "#FFFFFF"
    var musicUnknownTitleAlpha: Float = 0.45f

    var musicUnknownSingerColor: String = "#FFFFFF"
    var musicUnknownSingerAlpha: Float = 0.45f

    var musicTimeColor: String = "#FFFFFF"
    var musicTimeAlpha: Float = 0.45f

    var musicAlbumCorner: Int = 33


    var homeControlDiyCorner: Int = 33

    var homeControlDiySize: Int = 45
}
