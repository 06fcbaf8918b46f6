/*
 * Runs saveControlUnlock for a ControlActivity as a two-argument suspend lambda, so a coroutine
 * builder can call it with a scope and continuation.
 */
package app.ui2;

import com.prisanex.app.activity.ControlActivity;

import app.coroutines.SuspendLambda;
import app.functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block of UnlockTask (ControlActivity): stores the theme's unlock record off the main
 * thread (ControlUnlockStatus.saveControlUnlock); flag = the watermark unlock instead of the theme's.
 */
public final class UnlockStatusCoroutine extends SuspendLambda implements SuspendFunction {

    public final ControlActivity activity;
    public final boolean flag;
    /**
     * Resume point: 0 before the save starts, 1 after it.
     */
    public int label;

    public UnlockStatusCoroutine(ControlActivity activity, boolean flag, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.activity = activity;
        this.flag = flag;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per run starts with label 0; the scope argument is not used.
        return new UnlockStatusCoroutine(this.activity, this.flag, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((UnlockStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Set before the call, so a resume after suspension lands in case 1.
                this.label = 1;
                Object result = ControlUnlockStatusKt.saveControlUnlock(this.activity, this.flag, this);
                // COROUTINE_SUSPENDED hands control back to the caller, and the result arrives
                // later through resume.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Only rethrows a failed save; a successful one falls through to Unit.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                // Any other label means resume was called before invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
