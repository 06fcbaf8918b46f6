/*
 * Lookup table for ContentType switches: STILL_WALLPAPER maps to 1, LIVE_WALLPAPER to 2 and every
 * other type to 0; a constant absent at runtime is skipped.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class SourceTypeLiveMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        $EnumSwitchMapping$0 = new int[ContentType.values().length];
        try {
            $EnumSwitchMapping$0[ContentType.STILL_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentType.LIVE_WALLPAPER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
