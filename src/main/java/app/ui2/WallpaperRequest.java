/*
 * Holds a wallpaper activity and an index together; neither can change after construction.
 */
package app.ui2;

import com.prisanex.app.activity.WallpaperActivity;

public final class WallpaperRequest {
    public final WallpaperActivity activity;
    public final int index;

    public WallpaperRequest(WallpaperActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

}
