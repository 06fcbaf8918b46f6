/*
 * Builds, once at class load, a table from ContentType ordinal to the switch case numbers 1 to 5;
 * any type not listed keeps 0.
 */
package app.wallpaper.ui;

import content.type.ContentType;

public abstract class ContentKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentType.values().length];
        // Each lookup is guarded on its own, so a constant absent from the loaded ContentType only
        // leaves its slot at 0 while the rest still fill.
        try {
            mapping[ContentType.THEME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentType.WIDGET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentType.STILL_WALLPAPER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentType.LIVE_WALLPAPER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ContentType.CONTROL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
