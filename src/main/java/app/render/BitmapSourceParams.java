/*
 * Wraps a Transform as a MainActivityHelper source; ImageSpec treats this variant as not animated.
 */
package app.render;

import app.media.Transform;

public final class BitmapSourceParams implements MainActivityHelper {
    public final Transform source;

    public BitmapSourceParams(Transform source) {
        this.source = source;
    }
}
