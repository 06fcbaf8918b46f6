/*
 * Wraps a Transform as the SourceSpec variant for bitmap sources, set once at construction.
 */
package app.render;

import app.media.Transform;

public final class BitmapSourceSpec implements SourceSpec {
    public final Transform source;

    public BitmapSourceSpec(Transform transform) {
        this.source = transform;
    }
}
