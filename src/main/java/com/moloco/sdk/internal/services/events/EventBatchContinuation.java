/*
 * Holds the saved state of an EventTracker.sendBatch call between suspensions, and on resume
 * stores the incoming result, marks state and calls sendBatch again with itself.
 */
package com.moloco.sdk.internal.services.events;

/**
 * Holds the suspended state of {@link EventTracker#sendBatch}.
 */
public final class EventBatchContinuation extends continuation.Continuation2 {
    public String tag;
    public Object result;
    public int state;
    public final EventTracker owner;

    public EventBatchContinuation(EventTracker owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // MIN_VALUE has only the sign bit set, so OR-ing keeps the low 31 bits: a state of 1
        // becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        return owner.sendBatch(0L, null, null, this);
    }
}
