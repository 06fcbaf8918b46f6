package continuation;

import kotlin.coroutines.Continuation;

/**
 * Stands for the Kotlin runtime's kotlin.coroutines.jvm.internal.SuspendLambda under the name the
 * decompiled code uses: it IS that class (a subclass), so kotlinx.coroutines runs these blocks as usual.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
