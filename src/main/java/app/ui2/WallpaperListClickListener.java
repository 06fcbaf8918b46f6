/*
 * Click handler for the wallpaper list screen. Mode 0 closes the screen, and any other mode
 * rebuilds the pager adapter.
 */
package app.ui2;

import android.view.View;

import com.prisanex.app.activity.WallpaperListActivity;

public final class WallpaperListClickListener implements View.OnClickListener {
    public final int mode;
    public final WallpaperListActivity activity;

    public WallpaperListClickListener(WallpaperListActivity wallpaperListActivity,int mode) {
        this.mode = mode;
        this.activity = wallpaperListActivity;
    }

    public final void onClick(View view) {
       switch (mode){
           case 0:
               this.activity.finish();
               break;
           default:
               // Every nonzero mode, negative values included, takes this branch.
               this.activity.initPagerAdapter();
               break;
       }
    }
}
