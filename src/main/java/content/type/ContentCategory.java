/*
 * Enum of content categories, each carrying a string key returned by getKey.
 */
package content.type;

import enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import util.ColorUtils;

public enum ContentCategory {
    WALLPAPER("Wallpaper"),
    CONTROL_CENTER("ControlCenter"),
    AI("AI"),
    DIY_LIVE("DiyLive");

    /**
     * Entries list built once from values() and handed out by getEntries.
     */
    private static final EnumEntries $ENTRIES = ColorUtils.enumEntries(values());

    /**
     * Identifier string, for example CONTROL_CENTER holds "ControlCenter".
     */
    private final String key;

    ContentCategory(String key) {
        this.key = key;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return key;
    }

    @NotNull
    public static final ContentCategoryCompanion Companion = new ContentCategoryCompanion();
}
