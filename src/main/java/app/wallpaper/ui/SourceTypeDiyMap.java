/*
 * Lookup table mapping the DIY_LIVE_WALLPAPER ordinal to 1; every other ContentType ordinal stays
 * 0.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class SourceTypeDiyMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        $EnumSwitchMapping$0 = new int[ContentType.values().length];
        try {
            $EnumSwitchMapping$0[ContentType.DIY_LIVE_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
