package app.ui2;

import android.view.View;

import com.prisanex.app.activity.WallpaperActivity;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

/**
 * Runs after a download completes, once its coins are spent. It marks the download done and
 * re-enables the button; the screen's coin count follows the stored balance (its observer).
 */
public final class WallpaperEnableAction extends SuspendLambda implements SuspendFunction {
    public final WallpaperActivity activity;
    public final View view;

    public WallpaperEnableAction(WallpaperActivity wallpaperActivity, View view, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperActivity;
        this.view = view;
    }

    /**
     * The view is carried into each new instance so the same button gets re-enabled.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperEnableAction(this.activity, this.view, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperEnableAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        activity.setDownloaded(true);
        // View changes must happen on the UI thread.
        this.view.setEnabled(true);
        return Unit.INSTANCE;
    }
}
