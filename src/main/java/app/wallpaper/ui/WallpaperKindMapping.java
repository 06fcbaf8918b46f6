/*
 * Builds, at class load, a ContentType ordinal table that maps LIVE_WALLPAPER to 1 and CONTROL to
 * 2 and leaves every other type at 0, skipping any constant missing at run time.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class WallpaperKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentType.values().length];
        try {
            mapping[ContentType.LIVE_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentType.CONTROL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
