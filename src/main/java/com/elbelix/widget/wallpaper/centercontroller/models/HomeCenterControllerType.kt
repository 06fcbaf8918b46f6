/*
 * Enumerates the controller kinds, each with a fixed integer code from 0 to 28 that matches its
 * declaration order. Because value is explicit, it stays the same if entries are reordered, while
 * the ordinal would change.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

/**
 * Type of controller when showing on home
 */
enum class HomeCenterControllerType(val value: Int) {
    NETWORK_GROUP(0),
    AIRPLANE_MODE(1),
    MOBILE_DATA(2),
    WIFI(3),
    BLUETOOTH(4),
    MUSIC(5),
    AUTO_ROTATE(6),
    MUTE(7),
    DO_NOT_DISTURB(8),
    BRIGHTNESS(9),
    VOLUME(10),
    FLASHLIGHT(11),
    TIMING(12),
    CALCULATOR(13),
    CAMERA(14),
    RECORDING(15),
    RECORD(16),
    BATTERY(17),
    SCREENSHOT(18),
    SETUP(19),
    DIY(20),
    MUSIC_PREVIOUS(21),
    MUSIC_PLAY_PAUSE(22),
    MUSIC_NEXT(23),
    AUTO_BRIGHTNESS(24),
    NIGHT_SHIFT(25),
    HOTSPOT(26),
    SYNC(27),
    PLACEHOLDER(28);
}
