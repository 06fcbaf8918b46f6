/*
 * Empty class whose single instance is held in Direction's public static Companion field.
 */
package app.render;

public final class DirectionCompanion {}
