/*
 * Empty class whose single instance is held in VisibilityMode's public static Companion field.
 */
package app.render;

public final class VisibilityModeCompanion {}
