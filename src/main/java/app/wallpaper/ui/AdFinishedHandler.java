/*
 * Routes the end of an ad back to the owning browse fragment, opening the stored brief in a way
 * chosen by mode.
 */
package app.wallpaper.ui;

import app.ads.AdFinishedListener;

import com.prisanex.app.model.SourceBrief;

public final class AdFinishedHandler implements AdFinishedListener {
    public final int mode;
    public final BaseBrowseFragment owner;
    public final SourceBrief brief;

    public AdFinishedHandler(BaseBrowseFragment owner, SourceBrief brief, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.brief = brief;
    }

    @Override
    public void onAdFinished() {
        // Mode 1 opens the wallpaper with true and mode 3 with false; any other mode, including 0
        // and 2, starts the control download instead.
        switch (this.mode) {
            case 1:
                this.owner.openWallpaper(this.brief, true);
                break;
            case 3:
                this.owner.openWallpaper(this.brief, false);
                break;
            default:
                this.owner.openControlDownload(this.brief);
                break;
        }
    }
}
