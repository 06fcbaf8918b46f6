/*
 * Coroutine body that re-enables a view and turns on coin unlock in the fragment's user info, then
 * saves it with true. create and invoke each build a fresh instance with the same view and
 * fragment before running invokeSuspend once.
 */
package app.wallpaper.ui;

import android.view.View;

import com.prisanex.app.fragment.AiFragment;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class EnableCoinUnlockLambda extends Lg.j implements Tg.g_2 {
    public final View view;
    public final AiFragment fragment;
    public EnableCoinUnlockLambda(View view, AiFragment viewModel, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.fragment = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableCoinUnlockLambda(this.view, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnableCoinUnlockLambda) create((eh.B_2) obj, (Continuation) obj2)).invokeSuspend(Eg.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Kg.a_2 state = Kg.a_2.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, leaving the view and the unlock flag as they were.
        ResultKt.throwOnFailure(obj);
        this.view.setEnabled(true);
        AiFragment viewModel = this.fragment;
        viewModel.userInfo.setCoinUnlock(true);
        viewModel.saveUserInfo(true);
        return Eg.F_2.a;
    }
}
