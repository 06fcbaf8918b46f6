/*
 * Enum of wallpaper sources, pairing a ContentType code with a string key.
 */
package content.type;

import enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import util.ColorUtils;

public enum WallpaperSource {
    /**
     * Codes come from ContentType, so this gives 1, CONTROL_CENTER gives 9 and LIVE_WALLPAPER
     * gives 4; changing those ContentType codes changes these too.
     */
    WALLPAPER(ContentType.STILL_WALLPAPER.getType(), "Wallpaper"),
    CONTROL_CENTER(ContentType.CONTROL.getType(), "ControlCenter"),
    LIVE_WALLPAPER(ContentType.LIVE_WALLPAPER.getType(), "LiveWallpaper");

    /**
     * Built once from values() and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = ColorUtils.enumEntries(values());

    private final int typeValue;
    @NotNull
    private final String key;

    WallpaperSource(int typeValue, String key) {
        this.typeValue = typeValue;
        this.key = key;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getTypeValue() {
        return this.typeValue;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public static final WallpaperSourceCompanion Companion = new WallpaperSourceCompanion();
}
