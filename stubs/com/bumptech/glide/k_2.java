// Stands for Glide's RequestBuilder under the minified name the code uses (com.bumptech.glide.k_2):
// t = optionalTransform(bitmap transformation), s = optionalTransform(resource class, transformation),
// D = load(model), j = centerCrop(), C = into(image view). Each hands on to the real Glide 4.16.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

public final class k_2<T> {
    public final RequestBuilder<T> builder;

    public k_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public k_2<T> t(Transformation<Bitmap> transformation, boolean required) {
        return new k_2<>(required ? builder.transform(transformation) : builder.optionalTransform(transformation));
    }

    public <Y> k_2<T> s(Class<Y> resourceClass, Transformation<Y> transformation, boolean required) {
        return new k_2<>(required ? builder.transform(resourceClass, transformation)
                : builder.optionalTransform(resourceClass, transformation));
    }

    /** transform(MultiTransformation): the given bitmap transformations, in order. */
    @SafeVarargs
    public final k_2<T> u(Transformation<Bitmap>... transformations) {
        return new k_2<>(builder.transform(transformations));
    }

    public k_2<T> D(Object model) {
        return new k_2<>(builder.load(model));
    }

    public k_2<T> j() {
        return new k_2<>(builder.centerCrop());
    }

    public void C(ImageView view) {
        builder.into(view);
    }
}
