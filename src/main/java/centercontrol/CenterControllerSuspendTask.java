/*
 * Coroutine body that calls WindowController.checkAccessibilityService a single time and finishes
 * with Unit, returning directly rather than suspending.
 */
package centercontrol;

import app.centercontrol.WindowController;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import runtime.Unit;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CenterControllerSuspendTask extends SuspendLambda implements Function2 {

    public CenterControllerSuspendTask(final int arity, final Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        // Creates a new instance tied to the supplied completion; the incoming value is discarded,
        // so nothing is captured between runs.
        return new CenterControllerSuspendTask(2, (Continuation<? super Unit>) completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Every invocation starts from a freshly created instance and executes the body
        // immediately with Unit.
        return ((CenterControllerSuspendTask) this.create(p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, which keeps the check from running after a
        // failed resume.
        ResultKt.throwOnFailure(o);
        WindowController.checkAccessibilityService();
        return Unit.INSTANCE;
    }
}
