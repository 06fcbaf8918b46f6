package dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Stands for kotlinx.coroutines' builders under the name the decompiled code uses: launch =
 * BuildersKt.launch$default (bit 1 of mask = default context, bit 2 = default start), scope =
 * CoroutineScope(context).
 */
public final class Launcher {
    private Launcher() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return app.concurrent.CoroutineUtils.launch(scope, context, start, block, mask);
    }

    public static CoroutineScope scope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
