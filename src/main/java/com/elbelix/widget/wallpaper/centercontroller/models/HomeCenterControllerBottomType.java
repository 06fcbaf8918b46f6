package com.elbelix.widget.wallpaper.centercontroller.models;

import ac.a_2;

import com.facebook.appevents.g_2;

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
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once at class load from values(), so entries follow declaration order.
     */
    private static final a_2 $ENTRIES = g_2.W(values());
}
