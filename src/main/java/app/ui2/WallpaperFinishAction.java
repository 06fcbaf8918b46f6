/*
 * Coroutine body for a wallpaper failure. It shows the something-went-wrong string as a long toast
 * and closes the activity. invoke builds a fresh copy via create for the given continuation and
 * runs it at once with Unit.
 */
package app.ui2;

import android.widget.Toast;

import com.prisanex.app.R;
import com.prisanex.app.activity.WallpaperActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

public final class WallpaperFinishAction extends SuspendLambda implements SuspendFunction {

    public WallpaperFinishAction(WallpaperActivity wallpaperActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperFinishAction(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperFinishAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resume value is rethrown before the toast.
        ResultKt.throwOnFailure(obj);
        Toast.makeText(activity, R.string.something_went_wrong, 1).show();
        // The activity is finished only after the toast is shown.
        activity.finish();
        return Unit.INSTANCE;
    }

    public final WallpaperActivity activity;
}
