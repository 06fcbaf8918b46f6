/*
 * Marker interface with no methods; EmptyParams, ListParams, NamedRenderParams and StringParams
 * implement it.
 */
package app.render;

public interface RenderParams {}
