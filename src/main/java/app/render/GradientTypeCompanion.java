/*
 * Empty class whose single instance is held in GradientType's public static Companion field.
 */
package app.render;

public final class GradientTypeCompanion {}
