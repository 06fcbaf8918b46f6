/*
 * Empty class whose single instance is held in AnchorPoint's public static Companion field.
 */
package app.render;

public final class AnchorPointCompanion {}
