package app.scheduling;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Stands for kotlinx.coroutines' scheduler dispatcher (Dispatchers.Default's class) under the name the
 * decompiled code uses: a CoroutineDispatcher that hands each task on to the real one.
 */
public final class DispatcherSet extends CoroutineDispatcher {
    private final CoroutineDispatcher dispatcher;

    public DispatcherSet(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }
}
