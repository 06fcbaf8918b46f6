package concurrency;

import kotlinx.coroutines.CoroutineDispatcher;

/** Stands for kotlinx.coroutines.Dispatchers under the name the decompiled code uses. */
public final class Dispatchers {
    /** Dispatchers.IO. */
    public static final CoroutineDispatcher background = kotlinx.coroutines.Dispatchers.getIO();

    private Dispatchers() {
    }
}
