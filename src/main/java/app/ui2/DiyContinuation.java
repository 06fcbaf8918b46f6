/*
 * Resume state for DiyWallpaperActivity.Companion.saveDiyFiles. It holds the last result and
 * label, and re-enters saveDiyFiles with false and itself when resumed.
 */
package app.ui2;

import com.prisanex.app.activity.DiyWallpaperActivity;

import app.coroutines.Continuation2;

public final class DiyContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final DiyWallpaperActivity activity;

    public DiyContinuation(DiyWallpaperActivity diyWallpaperActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = diyWallpaperActivity;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        int flags = label;
        // Setting the sign bit leaves the low bits intact; for example, a label of 2 becomes
        // 0x80000002.
        flags |= Integer.MIN_VALUE;
        label = flags;
        return DiyWallpaperActivity.Companion.saveDiyFiles(activity, false, this);
    }
}
