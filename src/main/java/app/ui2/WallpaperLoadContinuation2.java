/*
 * Resume state for WallpaperActivity.loadPreviewBitmap. It stores the result and label, then
 * re-enters loadPreviewBitmap with null and itself on resume.
 */
package app.ui2;

import com.prisanex.app.activity.WallpaperActivity;

import app.coroutines.Continuation2;

public final class WallpaperLoadContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public final WallpaperActivity activity;

    public WallpaperLoadContinuation2(WallpaperActivity wallpaperActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = wallpaperActivity;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        int flags = label;
        // The low bits keep their value; for example, a label of 3 becomes 0x80000003.
        flags |= Integer.MIN_VALUE;
        label = flags;
        return activity.loadPreviewBitmap(null, this);
    }
}
