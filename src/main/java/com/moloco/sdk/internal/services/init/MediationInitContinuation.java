/*
 * Keeps the coordinator, app id, MediationInfo and a metrics event of an
 * InitCoordinator.initMediation call across suspensions, and on resume stores the result, sets the
 * sign bit of state and calls initMediation again with itself.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

/**
 * Holds the suspended state of {@link InitCoordinator#initMediation}.
 */
public final class MediationInitContinuation extends continuation.Continuation2 {
    public InitCoordinator coordinator;
    public String appId;
    public MediationInfo mediationInfo;
    public com.moloco.sdk.acm.recorder.MetricsEvent recorder;
    public Object result;
    public int state;
    public final InitCoordinator owner;

    public MediationInitContinuation(InitCoordinator owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // Re-entry passes null for the three other arguments; the app id and mediation info saved
        // in this object's fields go along with it.
        return owner.initMediation(null, null, null, this);
    }
}
