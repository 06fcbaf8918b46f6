/*
 * Holds two shared fixed integer arrays, of one and two entries.
 */
package app.download;

public abstract class ThemeAttrs {
    public static final int[] singleAttrs = {2130969206};
    public static final int[] pairAttrs = {2130969204, 2130969205};
}
