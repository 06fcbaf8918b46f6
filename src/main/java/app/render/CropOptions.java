/*
 * Immutable crop settings: an aspect ratio plus separate horizontal and vertical flip flags, all
 * fixed at construction.
 */
package app.render;

public final class CropOptions {
    public final float ratio;
    public final boolean flipX;
    public final boolean flipY;

    public CropOptions(float ratio, boolean flipX, boolean flipY) {
        this.ratio = ratio;
        this.flipX = flipX;
        this.flipY = flipY;
    }
}
