/*
 * Coroutine body that submits a tag and a tag list to a SearchFragment's ContentAdapter along with
 * its search history, then applies a stored ApiResult to the fragment. create copies all four
 * captured values into each new instance, and invoke runs that instance at once.
 */
package app.wallpaper.ui;

import app.adapter.ContentAdapter;

import content.type.ApiResult;

import functions.SuspendFunction;
import intrinsics.SuspendMarker;

import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import runtime.UnitValue;
import scopes.CoroutineScope;

public final class SendReportWithTagsContinuation extends SuspendLambda implements SuspendFunction {

    public final SearchFragment host;
    public final String tag;
    public final List tags;
    public final ApiResult callback;

    public SendReportWithTagsContinuation(SearchFragment searchFragment, String tag,
                                   List list, ApiResult apiResult, Continuation continuation) {
        super(2, continuation);
        this.host = searchFragment;
        this.tag = tag;
        this.tags = list;
        this.callback = apiResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SendReportWithTagsContinuation(host, tag, tags, callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendReportWithTagsContinuation)create((CoroutineScope)scope, (Continuation)continuation))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Map searchHistoryMap = host.searchHistoryMap;
        // With no history (a null or empty map), the tag also fills the third slot, so a tag "sky"
        // is passed twice; with any history that slot is null. Both calls end with 16.
        if (searchHistoryMap == null || searchHistoryMap.isEmpty()) {

            ContentAdapter.submit(host.getAdapter(), host.searchHistoryMap, tag, null, null, tag, tags, 16);

        } else {
            ContentAdapter.submit(host.getAdapter(), host.searchHistoryMap, null, null, null, tag, tags, 16);
        }
        // In both branches the result state is applied after submission, so the adapter has the
        // new data first.
        SearchFragment.applyResultState(host, callback);
        return UnitValue.INSTANCE;
    }
}
