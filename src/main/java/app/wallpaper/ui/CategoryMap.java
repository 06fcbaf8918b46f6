package app.wallpaper.ui;

import content.Category;

/**
 * Maps Category ordinals to case numbers 1 to 4. Unset or missing constants stay 0 and match no
 * case.
 */
public abstract class CategoryMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        $EnumSwitchMapping$0 = new int[Category.values().length];
        try {
            $EnumSwitchMapping$0[Category.WALLPAPER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[Category.CONTROL_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[Category.AI.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $EnumSwitchMapping$0[Category.DIY_LIVE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
