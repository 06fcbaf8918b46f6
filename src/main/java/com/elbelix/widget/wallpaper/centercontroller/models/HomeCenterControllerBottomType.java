/*
 * Defines ten fixed constants and exposes them, in declaration order, through one entries object
 * built once at class load.
 */
package com.elbelix.widget.wallpaper.centercontroller.models;

import enums.EnumEntries;

import util.ColorUtils;

import org.jetbrains.annotations.NotNull;

public enum HomeCenterControllerBottomType {
    FLASHLIGHT,
    TIMING,
    CALCULATOR,
    CAMERA,
    RECORDING,
    RECORD,
    BATTERY,
    SCREENSHOT,
    SETUP,
    DIY;

    @NotNull
    public static EnumEntries<HomeCenterControllerBottomType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Enum constants are initialized before this later static field, so values() already holds all
     * ten when it runs.
     */
    private static final EnumEntries<HomeCenterControllerBottomType> $ENTRIES = ColorUtils.enumEntries(values());
}
