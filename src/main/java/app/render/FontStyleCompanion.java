/*
 * Empty class whose single instance is held in FontStyle's public static Companion field.
 */
package app.render;

public final class FontStyleCompanion {}
