/*
 * Keeps sendEvent's data across suspensions (the tracker, the event record, three ServiceCall
 * values and a start time), and on resume records the result, sets the sign bit of state and
 * re-enters sendEvent with itself.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.ServiceCall;

import model.EventRecord;

/**
 * Holds the suspended state of {@link EventTracker#sendEvent}.
 */
public final class EventSendContinuation extends continuation.Continuation2 {
    public EventTracker tracker;
    public EventRecord event;
    public ServiceCall config;
    public ServiceCall batch;
    public ServiceCall session;
    public long startTime;
    public Object result;
    public int state;
    public final EventTracker owner;

    public EventSendContinuation(EventTracker owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // Re-entry passes 0L and null instead of the first call's arguments; the event, calls and
        // start time saved in this object's fields go along with it.
        return owner.sendEvent(0L, null, this);
    }
}
