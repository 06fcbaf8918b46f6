package app.wallpaper.ui;

import content.SourceType;

/**
 * STILL_WALLPAPER maps to 1 and LIVE_WALLPAPER to 2; all other ordinals stay 0.
 */
public abstract class SourceTypeLiveMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        $EnumSwitchMapping$0 = new int[SourceType.values().length];
        try {
            $EnumSwitchMapping$0[SourceType.STILL_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[SourceType.LIVE_WALLPAPER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
