/*
 * Coroutine body that shows an "OK" toast on the held admin activity and then completes with Unit.
 * The caller supplies a coroutine scope and a continuation; invoke passes them to create, which
 * builds a fresh copy bound to the same activity, and then runs invokeSuspend on that copy at
 * once. Each launch therefore works on its own instance.
 */
package app.ui2;

import com.prisanex.app.activity.AdmActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import toast.ToastHelper;
import kotlin.coroutines.Continuation;

public final class AdmOkAction extends SuspendLambda implements SuspendFunction {

    public AdmOkAction(AdmActivity admActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = admActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new AdmOkAction(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, never stored, and Unit is passed in as the first resume
        // value.
        return ((AdmOkAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is rethrown here, before any toast is shown.
        ResultKt.throwOnFailure(obj);
        ToastHelper.makeText(this.activity, "OK").show();
        return Unit.INSTANCE;
    }

    public final AdmActivity activity;
}
