/*
 * DialogState variant carrying one BrightnessViews region, set once in the constructor.
 */
package app.render;

import app.brightness.BrightnessViews;

public final class RegionValueParams implements DialogState {
    public final BrightnessViews region;

    public RegionValueParams(BrightnessViews region) {
        this.region = region;
    }
}
