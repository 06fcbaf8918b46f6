/*
 * A suspend lambda that logs the current Kotlin runtime version under a fixed tag and returns Unit
 * without ever suspending.
 */
package app.bidding;

import runtime.KotlinVersion;
import runtime.Unit;
import intrinsics.CoroutineState;
import coroutines.SuspendLambda;
import functions.SuspendFunction;
import concurrency.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import logging.ErrorLogger;

public final class VersionLogCoroutine extends SuspendLambda implements SuspendFunction {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity passed is 2, matching the (receiver, continuation) shape of invoke; the
        // incoming obj is not kept.
        return new VersionLogCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke ignores the receiver, builds a fresh instance through create, runs its body at
        // once and always returns Unit.
        VersionLogCoroutine versionLogCoroutine = (VersionLogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        versionLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        // A failure carried in the resumed value is rethrown here, before anything is logged.
        ResultKt.throwOnFailure(obj);
        ErrorLogger.log("BidMachine", "Kotlin runtime version is " + KotlinVersion.CURRENT);
        return Unit.INSTANCE;
    }

    public VersionLogCoroutine(int i2, Continuation continuation) {
        super(i2, continuation);
    }
}
