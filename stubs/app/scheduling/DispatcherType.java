package app.scheduling;

import kotlinx.coroutines.CoroutineDispatcher;

/** Stands for kotlinx.coroutines' IO scheduler under the name the decompiled code uses. */
public final class DispatcherType {
    /** Dispatchers.IO. */
    public static final CoroutineDispatcher BACKGROUND = kotlinx.coroutines.Dispatchers.getIO();

    private DispatcherType() {
    }
}
