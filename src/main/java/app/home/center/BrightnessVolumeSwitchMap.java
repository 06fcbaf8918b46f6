/*
 * Builds a lookup indexed by HomeCenterControllerType ordinal. BRIGHTNESS maps to 1, VOLUME to 2,
 * and every other constant stays 0, so a switch on an entry picks its case by number.
 */
package app.home.center;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;

public abstract class BrightnessVolumeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[HomeCenterControllerType.values().length];
        // A constant missing at runtime throws NoSuchFieldError; the error is swallowed and that
        // slot keeps 0.
        try {
            mapping[HomeCenterControllerType.BRIGHTNESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.VOLUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
