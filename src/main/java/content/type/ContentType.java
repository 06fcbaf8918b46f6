/*
 * Enum of content types, each tied to an int code; lookups from a code and title text are
 * delegated to ContentTypeCompanion through the static helpers at the end.
 */
package content.type;

import enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import util.ColorUtils;

public enum ContentType {
    NATIVE_AD(-999),
    AI(-998),
    SPONSOR_PKG(-6),
    SEARCH_CATEGORY_RECOMMEND(-10),
    SEARCH_RECOMMEND_TITLE(-5),
    SEARCH_HISTORY(-4),
    SEARCH_HOT_TAG(-3),
    SEARCH_EMPTY(-2),
    NO_VALUE(-1),
    THEME(0),
    STILL_WALLPAPER(1),
    ICON(2),
    WIDGET(3),
    LIVE_WALLPAPER(4),
    LockScreen(5),
    BANNER(6),
    Pet(8),
    CONTROL(9),
    DIY_LIVE_WALLPAPER(12);

    private static final EnumEntries $ENTRIES = ColorUtils.enumEntries(values());

    /**
     * Codes are unique across constants; they run from -999 up to 12, with 7, 10 and 11 unused.
     */
    private final int type;

    ContentType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static final ContentTypeCompanion Companion = new ContentTypeCompanion();

    /**
     * Each static helper forwards to the companion, so a Java caller can write
     * ContentType.fromValue without going through Companion.
     */
    public static ContentType fromValue(int value) {
        return Companion.fromValue(value);
    }

    public static ContentType fromType(int type) {
        return Companion.fromType(type);
    }

    public static String getTitle(android.content.Context context, int type) {
        return Companion.getTitle(context, type);
    }

    public static String titleFor(android.content.Context context, int type) {
        return Companion.titleFor(context, type);
    }
}
