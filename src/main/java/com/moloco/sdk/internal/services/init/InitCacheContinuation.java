/*
 * Holds the recorder and metrics session of an InitCoordinator.initCache call across suspensions,
 * and on resume stores the result, sets the sign bit of state and calls initCache again with
 * itself.
 */
package com.moloco.sdk.internal.services.init;

/**
 * Holds the suspended state of {@link InitCoordinator#initCache}.
 */
public final class InitCacheContinuation extends continuation.Continuation2 {
    public com.moloco.sdk.acm.recorder.MetricsRecorder recorder;
    public com.moloco.sdk.acm.MetricsSession metrics;
    public Object result;
    public int state;
    public final InitCoordinator owner;

    public InitCacheContinuation(InitCoordinator owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // Both other arguments are null on re-entry; the recorder and metrics saved in this
        // object's fields go along with it.
        return owner.initCache(null, null, this);
    }
}
