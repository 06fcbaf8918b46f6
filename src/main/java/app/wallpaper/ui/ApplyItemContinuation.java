/*
 * Coroutine body that applies one ApiResult to a SearchFragment through the static
 * SearchFragment.applyResultState, then returns Unit. The fragment and result are captured at
 * construction, and create copies them into each new instance. invoke builds such an instance and
 * runs it at once.
 */
package app.wallpaper.ui;

import content.type.ApiResult;

import functions.SuspendFunction;
import intrinsics.SuspendMarker;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import runtime.UnitValue;
import scopes.CoroutineScope;

public final class ApplyItemContinuation extends SuspendLambda implements SuspendFunction {

    public final SearchFragment host;
    public final ApiResult item;

    public ApplyItemContinuation(SearchFragment searchFragment, ApiResult apiResult, Continuation continuation) {
        super(2, continuation);
        this.host = searchFragment;
        this.item = apiResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyItemContinuation(host, item, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyItemContinuation)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failure carried in the resume result is thrown here, which leaves the fragment state
        // unchanged.
        ResultKt.throwOnFailure(result);
        SearchFragment.applyResultState(host, item);
        return UnitValue.INSTANCE;
    }
}
