/*
 * Resume state for ControlDownloadActivity.runDownload. It keeps the last result and the step
 * label, and on resume calls runDownload again, passing itself in.
 */
package app.ui2;

import com.prisanex.app.activity.ControlDownloadActivity;

import app.coroutines.Continuation2;

public final class ControlDownloadContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final ControlDownloadActivity activity;

    public ControlDownloadContinuation(ControlDownloadActivity controlDownloadActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = controlDownloadActivity;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Only the sign bit of label changes; for example, a label of 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return ControlDownloadActivity.runDownload(activity, null, this);
    }
}
