/*
 * Builds, once at class load, a table that turns each HomeCenterControllerType ordinal into a
 * fixed case number from 1 to 25, so a switch over the enum can branch on those numbers. Case
 * numbers follow the order listed here, not the enum's own ordinal order.
 */
package centercontrol;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;

/**
 * Switch table from HomeCenterControllerType ordinals to case numbers.
 */
public abstract class CenterControllerTypeMapping {
    /**
     * Indexed by ordinal; an entry left at 0 means no case was assigned, which a switch sends to
     * its default branch.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum's runtime constant count so every ordinal is a valid index, including
        // constants not listed below.
        int[] mapping = new int[HomeCenterControllerType.values().length];
        // Each assignment sits in its own try so that, if a constant is absent from the enum
        // loaded at runtime, only that entry is skipped instead of class initialization failing.
        // Example: MUSIC at ordinal k sets mapping[k] to 2, and a switch case 2 then handles
        // MUSIC.
        try {
            mapping[HomeCenterControllerType.NETWORK_GROUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.MUSIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.BRIGHTNESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.VOLUME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.DO_NOT_DISTURB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.AUTO_ROTATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.MUTE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.FLASHLIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.TIMING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.CALCULATOR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.CAMERA.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.RECORDING.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.RECORD.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.BATTERY.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.SCREENSHOT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.SETUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.PLACEHOLDER.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.AIRPLANE_MODE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.WIFI.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.MOBILE_DATA.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.BLUETOOTH.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.AUTO_BRIGHTNESS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.NIGHT_SHIFT.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.HOTSPOT.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.SYNC.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is filled, so readers of the static field see the
        // complete table.
        $EnumSwitchMapping$0 = mapping;
    }
}
