/*
 * Coroutine body that shows a toast with the captured message resource on DiyWallpaperActivity
 * and, when finishOnShow is true, closes the activity. create copies all three captured values
 * onto a new instance; invoke runs that copy immediately and returns Unit.
 */
package app.ui2;

import android.widget.Toast;

import com.prisanex.app.activity.DiyWallpaperActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutine.SuspendLambda;
import function.SuspendFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class DiyToastFinisher extends SuspendLambda implements SuspendFunction {

    public final DiyWallpaperActivity activity;

    /**
     * When false the activity stays open after the toast is shown.
     */
    public final boolean finishOnShow;

    /**
     * String resource id passed straight to Toast.makeText.
     */
    public final int messageRes;

    public DiyToastFinisher(DiyWallpaperActivity diyWallpaperActivity, int messageRes, boolean finishOnShow, Continuation continuation) {
        super(2, continuation);
        this.activity = diyWallpaperActivity;
        this.messageRes = messageRes;
        this.finishOnShow = finishOnShow;
    }

    @Override
	public final Continuation create(Object obj, Continuation continuation) {
        boolean finish = this.finishOnShow;
        return new DiyToastFinisher(this.activity, this.messageRes, finish, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DiyToastFinisher finisher = (DiyToastFinisher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        finisher.invokeSuspend(unit);
		return unit;
	}

    @Override
	public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result before any UI work, so neither the toast nor finish
        // runs then.
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.activity, this.messageRes, 1).show();
        // The toast is always shown first; finish follows only on request.
        if (this.finishOnShow) {
            this.activity.finish();
		}
        return Unit.INSTANCE;
    }
}
