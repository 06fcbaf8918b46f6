/*
 * Empty class whose single instance is held in ScaleType's public static Companion field.
 */
package app.render;

public final class ScaleTypeCompanion {}
