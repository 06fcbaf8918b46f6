package app.concurrent;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/** Stands for kotlinx.coroutines.GlobalScope under the name the decompiled code uses: INSTANCE is it. */
public final class ApplicationScope {
    public static final CoroutineScope INSTANCE = GlobalScope.INSTANCE;

    private ApplicationScope() {
    }
}
