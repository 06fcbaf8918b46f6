/*
 * Carries resume state for ControlActivity.isDirectoryReady: invokeSuspend stores the delivered
 * result and calls that method again with this object as its continuation.
 */
package app.ui2;

import com.prisanex.app.activity.ControlActivity;

import coroutine.Continuation2;

public final class ControlActivityContinuation extends Continuation2 {

    public Object result;
    public int label;
    public final ControlActivity activity;

    public ControlActivityContinuation(ControlActivity controlActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = controlActivity;
	}

    @Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// ORing in Integer.MIN_VALUE sets the sign bit of label and leaves its lower bits as they
		// were.
		this.label |= Integer.MIN_VALUE;
		return this.activity.isDirectoryReady(null, this);
	}
}
