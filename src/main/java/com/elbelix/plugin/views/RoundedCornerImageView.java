/*
 * Image view whose four corners all take one radius, read from XML at construction or set later
 * through setCornerRadius. Both paths copy the current shape appearance model into a builder, set
 * every corner to the value from SquareCornerSize.cornerSize(0), apply the radius to all four
 * sizes, and install the rebuilt model. Other parts of the existing model are kept because the
 * builder starts from it.
 */
package com.elbelix.plugin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import unnamed.DefaultConstructorMarker;
import unnamed.RoundedCornerStyleable;
import unnamed.ShapeBuilder;
import unnamed.SquareCornerSize;

public final class RoundedCornerImageView extends ShapeableImageView {

    public RoundedCornerImageView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    // Fills in default arguments selected by the bit mask.
    public RoundedCornerImageView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 forces attributeSet to null and bit 4 forces defStyleAttr to 0, so mask 6 defaults
        // both and mask 4 keeps the attributes.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float float_;

        // Resolves the RoundedCornerStyleable attributes against the theme, using defStyleAttr as
        // the default style and no default style resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, RoundedCornerStyleable.attrs, defStyleAttr, 0);
        try {
            // Index 0 of the styleable array gives the radius in pixels; without the attribute it
            // is 0.
            float_ = typedArray.getDimension(0, 0.0f);
            ShapeBuilder builder = getShapeAppearanceModel().toBuilder();
            SquareCornerSize zero = SquareCornerSize.cornerSize(0);
            builder.topLeftCorner = zero;
            builder.topRightCorner = zero;
            builder.bottomRightCorner = zero;
            builder.bottomLeftCorner = zero;
            builder.setAllCornerSizes(float_);
            setShapeAppearanceModel(builder.build());
        } finally {
            // Recycling in finally returns the TypedArray even when building or applying the shape
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * Same steps as the constructor, so a call at runtime replaces any radius read from XML.
     */
    public final void setCornerRadius(float radius) {
        ShapeBuilder shapeAppearanceModel = getShapeAppearanceModel().toBuilder();
        SquareCornerSize zero = SquareCornerSize.cornerSize(0);
        shapeAppearanceModel.topLeftCorner = zero;
        shapeAppearanceModel.topRightCorner = zero;
        shapeAppearanceModel.bottomRightCorner = zero;
        shapeAppearanceModel.bottomLeftCorner = zero;
        shapeAppearanceModel.setAllCornerSizes(radius);
        setShapeAppearanceModel(shapeAppearanceModel.build());
    }
}
