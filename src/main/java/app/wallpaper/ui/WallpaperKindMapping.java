package app.wallpaper.ui;

import content.type.ContentCategory;

public abstract class WallpaperKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Constants not listed map to 0. Each catch lets a missing constant keep slot 0 instead of
        // failing class load.
        int[] mapping = new int[ContentCategory.values().length];
        try {
            mapping[ContentCategory.LIVE_WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentCategory.CONTROL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
