/*
 * Coroutine body for a DIY failure path. It shows the something-went-wrong string as a long toast,
 * then finishes the activity. invoke creates a fresh instance bound to the same activity for the
 * given continuation and runs it immediately with Unit.
 */
package app.ui2;

import android.widget.Toast;

import com.prisanex.app.R;
import com.prisanex.app.activity.DiyWallpaperActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DiyFinishAction extends SuspendLambda implements SuspendFunction {
    public final DiyWallpaperActivity activity;

    public DiyFinishAction(DiyWallpaperActivity diyWallpaperActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = diyWallpaperActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DiyFinishAction(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DiyFinishAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so neither the toast nor finish happens.
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.activity, R.string.something_went_wrong, 1).show();
        // Finishing comes after the toast is queued.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
