/*
 * Runnable for the wallpaper activity that branches on the mode it was given. Mode 0 schedules
 * playback with no delay. Any other mode opens the live-wallpaper picker, but only while the
 * activity is neither destroyed nor finishing, and passes the current wallpaper's key.
 */
package app.ui2;

import com.prisanex.app.R;
import com.prisanex.app.activity.WallpaperActivity;
import com.prisanex.app.model.SourceBrief;

import app.wallpaper.live.LiveWallpaperManager;

public final class WallpaperRunnable implements Runnable {

    public WallpaperRunnable(WallpaperActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String str = null;
       switch (mode){
           case 0:

               WallpaperActivity activity = this.activity;

               // 0L asks for playback with no delay.
               activity.schedulePlayback(0L);
               break;
           default:
               WallpaperActivity fragmentActivity = this.activity;
               // The picker is skipped once the activity is destroyed or finishing.
               if (!fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing()){
                   SourceBrief wallpaper = fragmentActivity.wallpaper;
                   if (wallpaper != null){
                       // If no wallpaper is set, str stays null and the picker gets a null key.
                       str = wallpaper.getKey();
                   }

                   // The boolean argument is true only when the wallpaper is not AI, not loading
                   // and not unlocked; any one of those conditions makes it false.
                   LiveWallpaperManager.startWallpaperPicker(fragmentActivity, str, false, "", "", !fragmentActivity.isAi && !fragmentActivity.loading && !fragmentActivity.unlocked, R.drawable.img_custom_enabled_btn);
               }
               break;
       }
    }

    public final int mode;

    public final WallpaperActivity activity;
}
