/*
 * Empty class whose single instance is held in LoadMode's public static Companion field.
 */
package app.render;

public final class LoadModeCompanion {}
