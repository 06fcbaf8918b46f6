/*
 * Marker interface with no methods; BitmapSourceSpec, ImageSourceSpec and StringSourceSpec
 * implement it.
 */
package app.render;

public interface SourceSpec {}
