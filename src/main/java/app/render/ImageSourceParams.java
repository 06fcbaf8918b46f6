/*
 * Wraps a ViewEventHandler as a MainActivityHelper source; ImageSpec reads the handler's animated
 * flag only through this variant.
 */
package app.render;

import app.bridge.ViewEventHandler;

public final class ImageSourceParams implements MainActivityHelper {
    public final ViewEventHandler source;

    public ImageSourceParams(ViewEventHandler source) {
        this.source = source;
    }
}
