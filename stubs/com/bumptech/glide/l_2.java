// Stands for a Glide view target under the minified name the code uses (com.bumptech.glide.l_2):
// the image view's target, so RequestManager.clear (b_2.Manager.j) cancels its pending load.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public final class l_2 extends DrawableImageViewTarget {
    public l_2(ImageView view) {
        super(view);
    }
}
