/*
 * Coroutine body that resubmits a SearchFragment's search history and last search key to its
 * ContentAdapter, then returns Unit. create copies the held fragment into a new instance for each
 * continuation, and invoke runs that instance at once.
 */
package app.wallpaper.ui;

import app.adapter.ContentAdapter;

import functions.SuspendFunction;
import intrinsics.SuspendMarker;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import runtime.UnitValue;
import scopes.CoroutineScope;

public final class SendReportContinuation extends SuspendLambda implements SuspendFunction {

    public final SearchFragment host;

    public SendReportContinuation(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.host = searchFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SendReportContinuation(host, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendReportContinuation)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The map and key are read when the body runs, not at construction, so any change the
        // fragment makes before resume is what gets submitted; the last argument is 80.
        ContentAdapter.submit(host.getAdapter(), host.searchHistoryMap, null, null, null, host.lastSearchKey, null, 80);
        return UnitValue.INSTANCE;
    }
}
