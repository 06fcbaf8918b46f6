/*
 * Pairs a LifecycleAdapter with a kind so that one Consumer can pass each accepted
 * Lifecycle.Observer to the matching static notify helper on the adapter. The kind is set once in
 * the constructor. Every accept call runs exactly one helper and then returns. A non-observer
 * argument makes the cast throw ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;

/**
 * Passes an observer to the {@link LifecycleAdapter} notification selected by {@code kind}.
 */
public final class LifecycleAdapterConsumer
implements Consumer {
    public final LifecycleAdapter adapter;
    /**
     * Kinds 0 to 4 mean create, start, resume, pause and stop. Every other value, including
     * negatives, means destroy.
     */
    public final int kind;

    public LifecycleAdapterConsumer(LifecycleAdapter lifecycleAdapter, int kind) {
        this.kind = kind;
        this.adapter = lifecycleAdapter;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                LifecycleAdapter.notifyCreate(this.adapter, (Lifecycle.Observer)object);
                return;
            }
            case 1: {
                LifecycleAdapter.notifyStart(this.adapter, (Lifecycle.Observer)object);
                return;
            }
            case 2: {
                LifecycleAdapter.notifyResume(this.adapter, (Lifecycle.Observer)object);
                return;
            }
            case 3: {
                LifecycleAdapter.notifyPause(this.adapter, (Lifecycle.Observer)object);
                return;
            }
            case 4: {
                LifecycleAdapter.notifyStop(this.adapter, (Lifecycle.Observer)object);
                return;
            }
            default: {
                LifecycleAdapter.notifyDestroy(this.adapter, (Lifecycle.Observer)object);
                return;
            }
        }
    }
}
