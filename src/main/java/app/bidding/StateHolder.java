/*
 * Wraps a single disk render cache, fixed at construction, as its public source field.
 */
package app.bidding;

import render.DiskRenderCache;

public final class StateHolder {
    public final DiskRenderCache source;

    public StateHolder(DiskRenderCache diskRenderCache) {
        this.source = diskRenderCache;
    }
}
