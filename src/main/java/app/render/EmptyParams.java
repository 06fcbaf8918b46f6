/*
 * RenderParams variant with no fields, so every instance carries no data.
 */
package app.render;

public final class EmptyParams implements RenderParams {}
