/*
 * Click handler that closes the wallpaper finish-pager screen.
 */
package app.ui2;

import android.view.View;

import com.prisanex.app.activity.WallpaperFinishPagerActivity;

public final class FinishPagerClickListener implements View.OnClickListener {
    public final WallpaperFinishPagerActivity activity;
    public final int mode;

    public FinishPagerClickListener(WallpaperFinishPagerActivity wallpaperFinishPagerActivity,int mode) {
        this.mode = mode;
        this.activity = wallpaperFinishPagerActivity;
    }

    public final void onClick(View view) {
          // The mode 0 branch and the default branch both call finish, so every mode value closes
          // the activity.
          switch (mode){
              case 0:
                  this.activity.finish();
                  break;
              default:
                  this.activity.finish();
                  break;
          }
    }
}
