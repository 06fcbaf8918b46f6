/*
 * Holds the renderer's media loader and media cache in static Lazy fields; only the loader has a
 * typed getter.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactoryId;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaLoader;

import lang.Lazy;

public abstract class RendererServiceLocator {

    public static final Lazy mediaLoader = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(21));

    public static final Lazy mediaCache = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(22));

    public static MediaLoader getMediaLoader() {
        // The cast throws ClassCastException if the stored value is not a MediaLoader.
        return (MediaLoader) mediaLoader.getValue();
    }
}
