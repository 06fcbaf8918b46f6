/*
 * Holds two saved values and the result of a UserTracker.trackUser call across suspensions, and on
 * resume stores the result, sets the sign bit of state and calls trackUser again.
 */
package com.moloco.sdk.internal.services.usertracker;

/**
 * Holds the suspended state of {@link UserTracker#trackUser}.
 */
public final class UserTrackerContinuation extends continuation.Continuation2 {
    public Object first;
    public Object second;
    public Object result;
    public int state;
    public final UserTracker owner;

    public UserTrackerContinuation(UserTracker owner, continuation.Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // trackUser takes only this continuation, so the values saved in first and second travel
        // with it.
        return owner.trackUser(this);
    }
}
