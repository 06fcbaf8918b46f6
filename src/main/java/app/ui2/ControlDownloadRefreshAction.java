/*
 * Coroutine body that asks the control download activity to refresh its download state, then
 * returns Unit. invoke uses create to build a new instance bound to the same activity for the
 * supplied continuation, and runs its invokeSuspend straight away.
 */
package app.ui2;

import com.prisanex.app.activity.ControlDownloadActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

public final class ControlDownloadRefreshAction extends SuspendLambda implements SuspendFunction {

    public ControlDownloadRefreshAction(ControlDownloadActivity controlDownloadActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = controlDownloadActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ControlDownloadRefreshAction(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ControlDownloadRefreshAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the refresh, so refreshDownload runs only on
        // success.
        ResultKt.throwOnFailure(obj);
        activity.refreshDownload();
        return Unit.INSTANCE;
    }

    public final ControlDownloadActivity activity;
}
