/*
 * Wraps a ViewEventHandler as the SourceSpec variant for image sources, set once at construction.
 */
package app.render;

import app.bridge.ViewEventHandler;

public final class ImageSourceSpec implements SourceSpec {
    public final ViewEventHandler source;

    public ImageSourceSpec(ViewEventHandler source) {
        this.source = source;
    }
}
