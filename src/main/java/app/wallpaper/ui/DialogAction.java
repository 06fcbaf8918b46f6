/*
 * Two dialog actions, CLOSE then DELETE, with an entries list built from values().
 */
package app.wallpaper.ui;

import enums.EnumEntries;

import util.ColorUtils;

public enum DialogAction {
    CLOSE, // index 0
    DELETE; // index 1

    private static final EnumEntries<DialogAction> $ENTRIES = ColorUtils.enumEntries(values());
}
