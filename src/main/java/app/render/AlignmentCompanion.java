/*
 * Empty class whose single instance is held in Alignment's public static Companion field.
 */
package app.render;

public final class AlignmentCompanion {}
