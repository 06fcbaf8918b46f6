package schedulers;

import kotlinx.coroutines.CoroutineDispatcher;

/** Stands for kotlinx.coroutines' IO scheduler (DefaultIoScheduler) under the name the decompiled code uses. */
public final class IoScheduler {
    /** Dispatchers.IO. */
    public static final CoroutineDispatcher INSTANCE = kotlinx.coroutines.Dispatchers.getIO();

    private IoScheduler() {
    }
}
