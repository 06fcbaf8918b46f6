/*
 * Empty class whose single instance is held in ScreenOrientation's public static Companion field.
 */
package app.render;

public final class ScreenOrientationCompanion {}
