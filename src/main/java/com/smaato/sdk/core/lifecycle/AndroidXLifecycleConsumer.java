/*
 * Wraps an AndroidXLifecycle and a kind into a Consumer that forwards each accepted observer to
 * one of six static notify helpers on AndroidXLifecycle. The kind never changes after
 * construction, so the same consumer always sends the same notification. Each accepted object must
 * be a Lifecycle.Observer, or the cast throws ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;

/**
 * Passes an observer to the {@link AndroidXLifecycle} notification selected by {@code kind}.
 */
public final class AndroidXLifecycleConsumer
implements Consumer {
    /**
     * Kind 0 maps to create, 1 to start, 2 to resume, 3 to pause and 4 to stop. Every other value
     * falls through to destroy.
     */
    public final int kind;
    public final AndroidXLifecycle lifecycle;

    public AndroidXLifecycleConsumer(AndroidXLifecycle androidXLifecycle, int kind) {
        this.kind = kind;
        this.lifecycle = androidXLifecycle;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                AndroidXLifecycle.notifyCreate(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 1: {
                AndroidXLifecycle.notifyStart(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 2: {
                AndroidXLifecycle.notifyResume(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 3: {
                AndroidXLifecycle.notifyPause(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            case 4: {
                AndroidXLifecycle.notifyStop(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
            default: {
                AndroidXLifecycle.notifyDestroy(this.lifecycle, (Lifecycle.Observer)object);
                return;
            }
        }
    }
}
