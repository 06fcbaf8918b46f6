/*
 * Resume state for WallpaperPreviewActivity.Companion.isDiyWallpaperReady. It keeps the result and
 * label and calls that check again with the activity, null and itself when resumed.
 */
package app.ui2;

import com.prisanex.app.activity.WallpaperPreviewActivity;

import app.coroutines.Continuation2;

public final class WallpaperPreviewContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final WallpaperPreviewActivity activity;

    public WallpaperPreviewContinuation(WallpaperPreviewActivity wallpaperPreviewActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = wallpaperPreviewActivity;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        int flags = label;
        // Only the top bit changes; for example, a label of 1 becomes 0x80000001.
        flags |= Integer.MIN_VALUE;
        label = flags;
        return WallpaperPreviewActivity.Companion.isDiyWallpaperReady(this.activity, null, this);
    }
}
