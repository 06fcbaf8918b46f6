/*
 * Shows a centered loading indicator that fills its parent, built once in the constructor. When
 * the shared static animationPath holds non-blank text, a PagAnimationImageView plays that file;
 * otherwise a plain ProgressBar is added. The shorter constructors pass defaults down to the
 * three-argument one.
 */
package com.elbelix.plugin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.monti.lib.pag.PagAnimationImageView;

import java.util.Objects;

import unnamed.DefaultConstructorMarker;
import unnamed.Strings;

public class LoadingIndicatorView extends FrameLayout {
    /**
     * Read only during construction, so changing it later affects only views created afterwards;
     * null or blank selects the progress bar.
     */
    public static String animationPath;

    public LoadingIndicatorView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Fills in default arguments selected by the bit mask.
    public LoadingIndicatorView(Context context, AttributeSet attributeSet, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces the style with 0, so mask 6
        // defaults both and mask 4 only the style.
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i2);
    }

    public LoadingIndicatorView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        String str = animationPath;
        View view = null;
        // Plays the animation when a path is set, otherwise shows a plain progress bar.
        if (str != null) {
            // A blank path is treated like no path so that no empty animation is loaded.
            if (Strings.isBlank(str)) {
                str = null;
            }
            if (str != null) {
                PagAnimationImageView pagAnimationImageView = new PagAnimationImageView(Objects.requireNonNull(getContext()), null, 0, 4, null);
                pagAnimationImageView.setPath(str);
                pagAnimationImageView.setRepeatCount(0);
                pagAnimationImageView.play();
                view = (PagAnimationImageView) pagAnimationImageView;
            }
        }
        if (view == null) {
            view = new ProgressBar(context);
        }
        // -1 by -1 is MATCH_PARENT in both directions and 17 is Gravity.CENTER.
        addView(view, new FrameLayout.LayoutParams(-1, -1, 17));
    }
}
