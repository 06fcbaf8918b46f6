/*
 * Immutable image description; the constructor stores scale, source and options, then derives the
 * animated flag once.
 */
package app.render;

import app.media.AdTracker;

public final class ImageSpec {
    public final float scale;
    public final MainActivityHelper source;
    public final boolean animated;
    public final AdTracker options;

    public ImageSpec(float scale, MainActivityHelper source, AdTracker options) {
        this.scale = scale;
        this.source = source;
        this.options = options;
        // Only an ImageSourceParams whose handler is animated gives true; a null source or any
        // other variant fails instanceof and gives false.
        this.animated = (source instanceof ImageSourceParams) && ((ImageSourceParams) source).source.animated;
    }
}
