/*
 * Lookup table turning a ContentCategory ordinal into a switch index: WALLPAPER 1, CONTROL_CENTER
 * 2, AI 3, DIY_LIVE 4.
 */
package app.wallpaper.ui;

import content.type.ContentCategory;

public abstract class CategoryMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the runtime enum, so unlisted categories stay 0; a missing constant throws
        // NoSuchFieldError and only its entry is skipped.
        $EnumSwitchMapping$0 = new int[ContentCategory.values().length];
        try {
            $EnumSwitchMapping$0[ContentCategory.WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentCategory.CONTROL_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentCategory.AI.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[ContentCategory.DIY_LIVE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
