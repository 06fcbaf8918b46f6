/*
 * Click handler that switches the DIY activity to view state 1 when it is built with show set to
 * true. When show is false, clicks do nothing.
 */
package app.ui2;

import android.view.View;

import com.prisanex.app.activity.DiyWallpaperActivity;

public final class DiyShowClickListener implements View.OnClickListener {
    public final DiyWallpaperActivity activity;
    public final boolean show;

    public DiyShowClickListener(DiyWallpaperActivity diyWallpaperActivity, boolean z) {
        this.show = z;
        this.activity = diyWallpaperActivity;
    }

    public final void onClick(View view) {
        if (this.show) {
            this.activity.setViewState(1);
        }
    }
}
