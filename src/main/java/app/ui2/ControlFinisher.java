/*
 * Coroutine body that tells the user the wallpaper failed to load and then closes ControlActivity.
 * invoke builds a fresh instance for the given scope and continuation, runs it straight away and
 * returns Unit without waiting on any suspension.
 */
package app.ui2;

import android.widget.Toast;

import com.prisanex.app.R;
import com.prisanex.app.activity.ControlActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutine.SuspendLambda;
import function.SuspendFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class ControlFinisher extends SuspendLambda implements SuspendFunction {

    public final ControlActivity activity;

    public ControlFinisher(ControlActivity controlActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = controlActivity;
    }

    @Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ControlFinisher(this.activity, continuation);
	}

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call keeps the captured activity but binds the caller's continuation;
        // the scope argument is cast and otherwise unused.
        ControlFinisher finisher = (ControlFinisher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        finisher.invokeSuspend(unit);
        return unit;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, so the toast and finish only run on
        // success.
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.activity, R.string.wallpaper_load_failed, 1).show();
        this.activity.finish();
		return Unit.INSTANCE;
	}
}
