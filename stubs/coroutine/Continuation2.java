package coroutine;

import kotlin.coroutines.Continuation;

/**
 * Stands for the Kotlin runtime's kotlin.coroutines.jvm.internal.ContinuationImpl (the state object of a
 * suspend function) under the name the decompiled code uses; it IS that class (a subclass).
 */
public abstract class Continuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    protected Continuation2(Continuation completion) {
        super(completion);
    }
}
