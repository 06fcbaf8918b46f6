/*
 * Ordinal-indexed table giving AIRPLANE_MODE 1, WIFI 2, MOBILE_DATA 3 and BLUETOOTH 4, with 0 for
 * any other HomeCenterControllerType.
 */
package app.home.center;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;

public abstract class NetworkSwitchMapAlt {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Every slot starts at 0; a NoSuchFieldError for a missing constant is swallowed, so that
        // type simply keeps 0.
        int[] mapping = new int[HomeCenterControllerType.values().length];
        try {
            mapping[HomeCenterControllerType.AIRPLANE_MODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.MOBILE_DATA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeCenterControllerType.BLUETOOTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
