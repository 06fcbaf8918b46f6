/*
 * Lookup table for ContentType switches: THEME 1, WIDGET 2, STILL_WALLPAPER 3, LIVE_WALLPAPER 4,
 * CONTROL 5.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class SourceTypeMapAll {
    /**
     * Sized by the runtime enum, so any type not listed stays 0; each constant sits in its own
     * try, so one missing constant throws NoSuchFieldError and only its entry is skipped.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContentType.values().length];

    static {
        try {
            $EnumSwitchMapping$0[ContentType.THEME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.WIDGET.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.STILL_WALLPAPER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.LIVE_WALLPAPER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.CONTROL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
