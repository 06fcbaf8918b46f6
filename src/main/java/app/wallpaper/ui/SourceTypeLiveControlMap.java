/*
 * Lookup table for ContentType switches: LIVE_WALLPAPER maps to 1, CONTROL to 2 and every other
 * type to 0; a constant absent at runtime is skipped.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class SourceTypeLiveControlMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ContentType.values().length];

    static {
        try {
            $EnumSwitchMapping$0[ContentType.LIVE_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.CONTROL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
