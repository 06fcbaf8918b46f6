/*
 * Decides how many grid columns each item spans, with a boolean resource choosing between two
 * repeating patterns.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import grid.SpanSizeLookup;

public final class GridSpanSizeLookup extends SpanSizeLookup {
    public final FragmentActivity activity;

    public GridSpanSizeLookup(FragmentActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        Context context = this.activity;
        Resources resources;
        // A null activity or null resources count as false, so the narrow pattern applies.
        boolean isTablet = context != null && (resources = context.getResources()) != null && resources.getBoolean(2131034118);

        // Wide layouts give the first two of every ten items a double span, narrow ones every third item
        if (isTablet) {
            int remainder = position % 10;
            // For example, in the wide pattern positions 0, 1, 10 and 11 span 2 and positions 2 to
            // 9 span 1; in the narrow pattern positions 0, 3 and 6 span 2.
            if (remainder == 0 || remainder == 1) {
                return 2;
            }
        } else {
            if (position % 3 == 0) {
                return 2;
            }
        }
        return 1;
    }
}
