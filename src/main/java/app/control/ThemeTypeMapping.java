/*
 * Maps ContentType ordinals to switch case numbers: THEME to 1, WIDGET to 2, and any other
 * constant to the default 0.
 */
package app.control;

import content.type.ContentType;

public abstract class ThemeTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentType.values().length];
        // Each entry is guarded, so a missing constant leaves its slot at 0 instead of failing
        // class initialisation.
        try {
            mapping[ContentType.THEME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentType.WIDGET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
