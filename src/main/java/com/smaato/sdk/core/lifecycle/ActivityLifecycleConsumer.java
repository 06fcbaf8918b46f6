/*
 * Turns one ActivityLifecycle and a numeric kind into a Consumer, so a single class can deliver
 * any of six lifecycle notifications to each observer passed to accept. The kind is fixed at
 * construction, and one notification runs per accept call. The accepted object is cast to
 * Lifecycle.Observer, so an object of any other type throws ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;

/**
 * Passes an observer to the {@link ActivityLifecycle} notification selected by {@code kind}.
 */
public final class ActivityLifecycleConsumer implements Consumer {
    /**
     * Kinds 0 to 4 select create, start, resume, pause and stop. Any other value, including
     * negatives, selects destroy.
     */
    public final int kind;
    public final ActivityLifecycle lifecycle;

    public ActivityLifecycleConsumer(ActivityLifecycle activityLifecycle, int kind) {
        this.kind = kind;
        this.lifecycle = activityLifecycle;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                ActivityLifecycle.notifyCreate(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 1: {
                ActivityLifecycle.notifyStart(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 2: {
                ActivityLifecycle.notifyResume(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 3: {
                ActivityLifecycle.notifyPause(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 4: {
                ActivityLifecycle.notifyStop(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            default: {
                ActivityLifecycle.notifyDestroy(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
        }
    }
}
