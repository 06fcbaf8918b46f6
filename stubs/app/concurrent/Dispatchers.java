package app.concurrent;

import app.scheduling.DispatcherSet;

/** Stands for kotlinx.coroutines.Dispatchers under the name the decompiled code uses. */
public final class Dispatchers {
    /** Dispatchers.Default. */
    public static final DispatcherSet DEFAULT = new DispatcherSet(kotlinx.coroutines.Dispatchers.getDefault());

    private Dispatchers() {
    }
}
