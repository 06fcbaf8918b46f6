/*
 * Saves the locals of InitStep.execute across suspensions: two untyped values, metrics objects,
 * the SdkConfig and the SessionInfo. On resume it stores the incoming result, sets the sign bit of
 * state and calls execute again with itself.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.internal.services.SdkConfig;
import com.moloco.sdk.internal.services.SessionInfo;

/**
 * Holds the suspended state of {@link InitStep#execute}.
 */
public final class InitStepContinuation extends continuation.Continuation2 {
    /**
     * The low bits of state survive the OR with MIN_VALUE in invokeSuspend; only the sign bit is
     * forced on.
     */
    public int state;
    public InitStep step;
    public Object first;
    public Object second;
    public com.moloco.sdk.acm.recorder.MetricsRecorder recorder;
    public com.moloco.sdk.acm.MetricsSession metrics;
    public SdkConfig config;
    public SessionInfo session;
    public Object result;
    public final InitStep owner;

    public InitStepContinuation(InitStep owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // All three other arguments are null on re-entry; config, session and metrics go along
        // with it in this object's fields.
        return owner.execute(null, null, null, this);
    }
}
