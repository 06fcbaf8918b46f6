/*
 * Coroutine body that, when run, calls WindowController.checkAccessibilityService once and
 * completes with Unit without ever suspending.
 */
package centercontrol;

import app.centercontrol.WindowController;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import runtime.Unit;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CenterControllerRefreshTask extends SuspendLambda implements Function2 {

    public CenterControllerRefreshTask(final int arity, final Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        // Returns a fresh instance bound to the given completion; the value argument is ignored,
        // so a run carries no captured input.
        return new CenterControllerRefreshTask(2, (Continuation<? super Unit>) completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Each call builds a new instance and runs its body at once with Unit.
        return ((CenterControllerRefreshTask) this.create(p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result, so the check runs only on success.
        ResultKt.throwOnFailure(o);
        WindowController.checkAccessibilityService();
        return Unit.INSTANCE;
    }

}
