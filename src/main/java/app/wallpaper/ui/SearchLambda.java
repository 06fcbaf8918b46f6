/*
 * Coroutine body that hands a loaded ApiResult to SearchFragment.applyLoadedState for the owning
 * fragment. create and invoke each build a fresh instance with the same owner and result, then run
 * invokeSuspend once.
 */
package app.wallpaper.ui;

import content.type.ApiResult;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class SearchLambda extends Lg.j implements Tg.g_2 {
    public final SearchFragment owner;
    public final ApiResult result;
    public SearchLambda(SearchFragment owner, ApiResult result, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.result = result;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchLambda(this.owner, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchLambda) create((eh.B_2) obj, (Continuation) obj2)).invokeSuspend(Eg.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Kg.a_2 state = Kg.a_2.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the fragment is touched.
        ResultKt.throwOnFailure(obj);
        SearchFragment.applyLoadedState(this.owner, this.result);
        return Eg.F_2.a;
    }
}
