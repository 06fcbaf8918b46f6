/*
 * Coroutine body that tells the wallpaper activity to refresh its buttons and then returns Unit.
 * invoke uses create to make a new instance tied to the same activity for the given continuation,
 * and runs it straight away.
 */
package app.ui2;

import com.prisanex.app.activity.WallpaperActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

public final class WallpaperRefreshAction extends SuspendLambda implements SuspendFunction {

    public WallpaperRefreshAction(WallpaperActivity wallpaperActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperRefreshAction(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperRefreshAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so the buttons refresh only on success.
        ResultKt.throwOnFailure(obj);
        activity.refreshButtons();
        return Unit.INSTANCE;
    }

    public final WallpaperActivity activity;
}
