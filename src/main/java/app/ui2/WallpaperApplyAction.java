/*
 * Coroutine body that starts downloading the given wallpaper source on the wallpaper activity,
 * then returns Unit. The activity and source brief are captured at construction. create copies
 * both into a new instance for each continuation, and invoke runs that copy immediately.
 */
package app.ui2;

import com.prisanex.app.activity.WallpaperActivity;
import com.prisanex.app.model.SourceBrief;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

public final class WallpaperApplyAction extends SuspendLambda implements SuspendFunction {
    public final WallpaperActivity activity;
    public final SourceBrief brief;

    public WallpaperApplyAction(WallpaperActivity wallpaperActivity, SourceBrief brief, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperActivity;
        this.brief = brief;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperApplyAction(this.activity, this.brief, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperApplyAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so the download starts only on success.
        ResultKt.throwOnFailure(obj);
        // The brief captured at construction is used, not the activity's current wallpaper field.
        this.activity.startDownload(this.brief);
        return Unit.INSTANCE;
    }
}
